package com.nf.ad;

/**
 * Where the game receives the ad results.
 */
public interface AdListener {
    void AdStatusListen(AdInfo info);

    void OnVideoAdReward(AdInfo info);

    void onAdRevenue(AdInfo info);
}
