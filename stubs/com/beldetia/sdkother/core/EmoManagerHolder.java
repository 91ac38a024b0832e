// Stand-in for the Emo service's loader (not the real service): the service is loaded with the app,
// so the holder holds its stand-in manager from the start.
package com.beldetia.sdkother.core;

import com.beldetia.emosdk.inter.EmoBaseManagerInterface;

public final class EmoManagerHolder {
    public static EmoBaseManagerInterface manager = new EmoManager();

    private EmoManagerHolder() {}
}
