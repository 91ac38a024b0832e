/*
 * Integer resource IDs for the close and reward images.
 */
package com.galvedex;

public final class R$drawable {
    public static final int close = 2131231026;
    public static final int reward = 2131231297;

    private R$drawable() {}
}
