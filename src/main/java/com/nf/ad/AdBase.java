package com.nf.ad;

/**
 * The ad module that the game calls by type, registered as "nf_ad_lib".
 */
public abstract class AdBase {

    public abstract void showAd(int type, String key);

    public abstract void closeAd(int type);

    public abstract boolean checkAD(int type, String key);
}
