// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.base.bean;

/** What the stand-in tells of a filled ad. */
public class TPAdInfo {
    public String tpAdUnitId;
    public String adSourceId = "standin";
    public String adSourceName = "StandIn";
    public String adNetworkId = "0";
    public String format;
    /** The eCPM that filled ads report; some networks report none. */
    public static String reportedEcpm = "1.5";
    public String ecpm = reportedEcpm;
    public String rewardName = "reward";
    public int rewardNumber = 1;

    public TPAdInfo(String unitId, String format) {
        this.tpAdUnitId = unitId;
        this.format = format;
    }
}
