// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.tradplus.ads.base.FullScreenAd;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

import java.util.Map;

/** Loads into the given container; a show gives the impression, then the close. */
public class TPSplash extends FullScreenAd<SplashAdListener> {

    public TPSplash(Activity activity, String unitId) {
        super(unitId, "Splash");
    }

    public void setCustomParams(Map<String, Object> params) {}

    public void loadAd(ViewGroup container) {
        loadAd();
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info, new TPBaseAd());
    }

    public void showAd() {
        play(info -> {
            listener.onAdImpression(info);
            listener.onAdClosed(info);
        });
    }
}
