// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.open.nativead;

import android.content.Context;

import com.tradplus.ads.open.banner.TPBanner;

/** A native banner; the stand-in does not refresh by itself. */
public class TPNativeBanner extends TPBanner {
    private final RefreshMgr mgr = new RefreshMgr();

    public TPNativeBanner(Context context) {
        super(context);
    }

    public RefreshMgr getMgr() {
        return mgr;
    }

    public boolean isOpenAutoRefresh() {
        return false;
    }

    public static class RefreshMgr {
        public void stopRefreshAd() {}
    }
}
