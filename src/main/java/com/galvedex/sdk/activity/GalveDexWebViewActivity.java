/*
 * Loads a fresh ad page from the url intent extra into the layout's web view. JavaScript and DOM
 * storage are on, and an ActivityHolder is exposed to the page as GalveDexActivityInterface.
 * Navigation goes through UrlClient, and downloads are handed to another app through ACTION_VIEW.
 */
package com.galvedex.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ui.BaseWebActivity;
import ui.ViewBinder;

import com.galvedex.R$dimen;
import com.galvedex.R$id;
import com.galvedex.R$layout;

import bridge.ActivityHolder;

import core.WebUtils;

public class GalveDexWebViewActivity extends BaseWebActivity
{
    public WebView webView;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R$layout.activity_app_luck_web_view );

        webView = findViewById( R$id.webview );

        closeButton = findViewById( R$id.close_view_btn );
        closeLayout = findViewById( R$id.closeLayout );
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R$dimen.close_view_corner_radius));
        // Same semi-transparent black rounded background as the preload activity's close overlay.
        drawable.setColor( Color.WHITE & 0x99000000 );
        closeLayout.setBackground(drawable);

        closeText = findViewById( R$id.close_view_text );

        rewardImage = findViewById( R$id.close_view_reward_img );
        ViewBinder.bind(this);

        // Registered before any load so page scripts can reach the interface from the first page
        // onward.
        webView.addJavascriptInterface( new ActivityHolder( this ), "GalveDexActivityInterface" );

        webView.setWebViewClient( new UrlClient() );

        webView.setDownloadListener( (url, mimeType, contentDisposition, userAgent, contentLength) ->
                openInBrowser( url, mimeType, contentDisposition, userAgent, contentLength ) );

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled( true );
        settings.setDomStorageEnabled( true );
        String url = getIntent().getStringExtra( "url" );
        // When WebUtils.handleUrl claims the URL, the web view loads nothing.
        if ( !WebUtils.handleUrl( url ) )
            webView.loadUrl( url );
    }

    /**
     * Only the url is used. The chosen viewer app receives it, and the other download details are
     * dropped.
     */
    private void openInBrowser( String url, String mimeType, String contentDisposition, String userAgent, long contentLength )
    {
        Uri uri = Uri.parse( url );
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity( intent );

    }

    @Override
    public final WebView getWebView()
    {
        return webView;
    }
}
