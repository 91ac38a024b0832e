/*
 * Integer resource IDs for the dimensions of the close button, the close overlay and layout
 * margins. The private constructor keeps the class from being instantiated.
 */
package com.galvedex;

public final class R$dimen {
    public static final int close_btn_margin = 2131165320;
    public static final int close_btn_width = 2131165321;
    public static final int close_view_corner_radius = 2131165322;
    public static final int fab_margin = 2131165448;
    public static final int pre_load_close_btn_id = 2131165926;

    private R$dimen() {}
}
