// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.base;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

import java.util.function.Consumer;

/** The listener, load and readiness that the stand-in's ad formats share. */
public abstract class FullScreenAd<L> {
    protected final String unitId;
    private final String format;
    private LoadAdEveryLayerListener layerListener;
    private TPAdInfo loaded;
    protected L listener;

    protected FullScreenAd(String unitId, String format) {
        this.unitId = unitId;
        this.format = format;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener layerListener) {
        this.layerListener = layerListener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            TPAdInfo info = new TPAdInfo(unitId, format);
            if (layerListener != null) {
                layerListener.oneLayerLoaded(info);
            }
            loaded = info;
            onLoaded(info);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Takes the filled ad for a show, null when there is none. */
    protected TPAdInfo take() {
        TPAdInfo info = loaded;
        loaded = null;
        return info;
    }

    /** Plays the filled ad on the main looper; nothing plays without one. */
    protected void play(Consumer<TPAdInfo> playback) {
        TPAdInfo info = take();
        if (info != null) {
            StandIn.post(() -> playback.accept(info));
        }
    }

    protected abstract void onLoaded(TPAdInfo info);

    public void entryAdScenario(String scene) {}

    public void onDestroy() {
        loaded = null;
    }
}
