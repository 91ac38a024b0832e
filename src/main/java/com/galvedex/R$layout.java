/*
 * Holds two layout resource ids as constants; the class cannot be instantiated.
 */
package com.galvedex;

public final class R$layout {
    public static final int activity_app_luck_pre_load_web_view = 2131558400;
    public static final int activity_app_luck_web_view = 2131558401;

    private R$layout() {}
}
