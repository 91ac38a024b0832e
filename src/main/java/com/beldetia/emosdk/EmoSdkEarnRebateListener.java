/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.beldetia.emosdk;

public interface EmoSdkEarnRebateListener {
}
