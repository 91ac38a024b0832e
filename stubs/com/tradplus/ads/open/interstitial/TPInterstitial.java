// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;

import com.tradplus.ads.base.FullScreenAd;
import com.tradplus.ads.base.bean.TPAdInfo;

/** A show gives the impression, then the close. */
public class TPInterstitial extends FullScreenAd<InterstitialAdListener> {

    public TPInterstitial(Activity activity, String unitId) {
        super(unitId, "Interstitial");
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info);
    }

    public void showAd(Activity activity, String scene) {
        play(info -> {
            listener.onAdImpression(info);
            listener.onAdClosed(info);
        });
    }
}
