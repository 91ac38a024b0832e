// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.StandIn;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/** A banner is a View: it is seen (an impression) each time it is attached once loaded. */
public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private TPAdInfo loaded;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAutoDestroy(boolean autoDestroy) {}

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** How many of the next loads find no fill. */
    public static int noFill = 0;

    public void loadAd(String unitId) {
        StandIn.post(() -> {
            if (noFill > 0) {
                noFill--;
                listener.onAdLoadFailed(new TPAdError(3, "no fill"));
                return;
            }
            loaded = new TPAdInfo(unitId, "Banner");
            listener.onAdLoaded(loaded);
        });
    }

    public void entryAdScenario(String scene) {}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded != null) {
            listener.onAdImpression(loaded);
        }
    }

    public void onDestroy() {
        loaded = null;
    }
}
