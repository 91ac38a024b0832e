/*
 * Integer resource IDs for the two reward text strings.
 */
package com.galvedex;

public final class R$string {
    public static final int reward_text = 2131886440;
    public static final int reward_text_1 = 2131886441;

    private R$string() {}
}
