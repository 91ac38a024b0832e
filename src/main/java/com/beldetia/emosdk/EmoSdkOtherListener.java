/*
 * An empty interface; implementing it requires no methods at all.
 */
package com.beldetia.emosdk;

public interface EmoSdkOtherListener {
}
