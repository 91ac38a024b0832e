// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface BannerAdListener {
    void onAdLoaded(TPAdInfo info);

    void onAdClicked(TPAdInfo info);

    void onAdImpression(TPAdInfo info);

    void onAdClosed(TPAdInfo info);

    void onAdLoadFailed(TPAdError error);
}
