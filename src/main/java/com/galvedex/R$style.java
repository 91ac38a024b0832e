/*
 * Integer resource IDs for the app bar and popup overlay theme styles. The class is never
 * instantiated.
 */
package com.galvedex;

public final class R$style {
    public static final int Theme_Appluckintergrationguideuniwebviewandroid_AppBarOverlay = 2131952205;
    public static final int Theme_Appluckintergrationguideuniwebviewandroid_PopupOverlay = 2131952206;

    private R$style() {}
}
