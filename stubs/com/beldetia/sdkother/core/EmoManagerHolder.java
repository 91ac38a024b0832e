// Stand-in for the Emo service's loader (not the real service): it holds the manager that the Emo
// service hands in, none until then.
package com.beldetia.sdkother.core;

import com.beldetia.emosdk.inter.EmoBaseManagerInterface;

public final class EmoManagerHolder {
    public static EmoBaseManagerInterface manager;

    private EmoManagerHolder() {}
}
