package com.nf.ad;

import com.nf.model.NFParamAd;

/**
 * One configured ad: its config and the ad that runs it.
 */
public class AdObject {
    public NFParamAd mAdConfigData;
    public AdInterface mAd;

    public AdObject(NFParamAd config, AdInterface ad) {
        this.mAdConfigData = config;
        this.mAd = ad;
    }
}
