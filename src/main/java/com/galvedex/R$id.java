/*
 * Integer view IDs that the two web view activities look up with findViewById. They cover the web
 * view containers, the close overlay, its text and its reward image.
 */
package com.galvedex;

public final class R$id {
    public static final int closeLayout = 2131362027;
    public static final int close_view_btn = 2131362030;
    public static final int close_view_reward_img = 2131362031;
    public static final int close_view_text = 2131362032;
    public static final int pre_load_close_btn = 2131362609;
    public static final int preloadWebviewActivity = 2131362610;
    public static final int webview = 2131362905;
    public static final int webviewActivity = 2131362906;

    private R$id() {}
}
