package com.nf.model;

/**
 * The config of one ad: the ad unit id, and the refresh time in seconds (0: the default).
 */
public class NFParamAd {
    public String Value;
    public int RefreshTime;
}
