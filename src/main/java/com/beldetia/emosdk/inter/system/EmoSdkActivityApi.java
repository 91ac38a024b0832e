/*
 * An empty interface; implementing it requires no methods at all.
 */
package com.beldetia.emosdk.inter.system;

public interface EmoSdkActivityApi {
}
