/*
 * Shows an ad page loaded ahead of time in the static preloadWebView. It moves that shared view
 * into this activity's layout instead of creating a new one. On finish the view is pointed back at
 * the preload URL so it is ready for the next open. Both static fields must be set elsewhere
 * before launch; GalveDexSDK routes here only while preloadWebView is non-null.
 */
package com.galvedex.sdk.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.BaseWebActivity;
import ui.ViewBinder;

import com.galvedex.R$dimen;
import com.galvedex.R$id;
import com.galvedex.R$layout;
import com.galvedex.sdk.GalveDexSDK;

import bridge.ActivityHolder;

public class GalveDexPreLoadWebViewActivity extends BaseWebActivity
{
    public static WebView preloadWebView;
    public static ActivityHolder activityHolder;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R$layout.activity_app_luck_pre_load_web_view);
        try
        {
            // With no preload view, the layout stays empty and the close controls are never bound.
            if ( preloadWebView != null )
            {
                // A view can have only one parent, so it is detached from its previous container
                // first; addView would throw otherwise.
                ViewParent vp = preloadWebView.getParent();
                if ( vp != null && vp instanceof ViewGroup )
                {
                    ( ( ViewGroup ) vp ).removeView( preloadWebView );
                }

                // Repoints the shared bridge holder at this activity so page callbacks reach the
                // visible screen. A null holder throws here, and the catch below then leaves the
                // close controls unbound.
                activityHolder.activity = this;

                ConstraintLayout cl = findViewById( R$id.preloadWebviewActivity );

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

                preloadWebView.setLayoutParams(lp);
                // Index 0 draws the web view beneath the close overlay views already in the
                // layout.
                cl.addView( preloadWebView, 0);

                closeButton = findViewById( R$id.close_view_btn );
                closeText = findViewById( R$id.close_view_text );
                closeLayout = findViewById( R$id.closeLayout );
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(getResources().getDimension(R$dimen.close_view_corner_radius));
                // Masking white (all bits set) with 0x99000000 keeps only the alpha byte, giving
                // black at about 60% opacity.
                drawable.setColor( Color.WHITE & 0x99000000 );
                closeLayout.setBackground(drawable);

                rewardImage = findViewById( R$id.close_view_reward_img );
                ViewBinder.bind(this);
            }
        }
        catch ( Throwable ignored )
        {
        }
    }


    @Override
    public final void finish()
    {
        // Reloading the preload URL on the way out resets the shared view, so the next open starts
        // from a freshly loaded page.
        if ( preloadWebView != null )
        {
            String url = String.format( "https://ads.example/scene?sk=%s&lzdid=%s&preload=1", GalveDexSDK.getPreloadSk(), GalveDexSDK.getGAID() );
            preloadWebView.loadUrl( url );
        }
        super.finish();
    }

    @Override
    public final WebView getWebView()
    {
        return preloadWebView;
    }
}
