// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
