// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.reward;

import android.app.Activity;

import com.tradplus.ads.base.FullScreenAd;
import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * A show gives the impression, the reward, then the close. A viewer who leaves early (watchToEnd
 * false) gets no reward.
 */
public class TPReward extends FullScreenAd<RewardAdListener> {
    public static boolean watchToEnd = true;

    public TPReward(Activity activity, String unitId) {
        super(unitId, "RewardedVideo");
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info);
    }

    public void showAd(Activity activity, String scene) {
        play(info -> {
            listener.onAdImpression(info);
            if (watchToEnd) {
                listener.onAdVideoEnd(info);
                listener.onAdReward(info);
            }
            listener.onAdClosed(info);
        });
    }
}
