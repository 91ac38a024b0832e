// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.nativead;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tradplus.ads.base.FullScreenAd;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

/** A show inflates the given layout into the container and gives the impression. */
public class TPNative extends FullScreenAd<NativeAdListener> {
    private final Activity activity;

    public TPNative(Activity activity, String unitId) {
        super(unitId, "Native");
        this.activity = activity;
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info, new TPBaseAd());
    }

    public void showAd(ViewGroup container, int layoutId) {
        TPAdInfo info = take();
        if (info == null) {
            return;
        }
        container.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutId, container, true);
        listener.onAdImpression(info);
    }
}
