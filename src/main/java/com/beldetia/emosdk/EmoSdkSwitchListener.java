package com.beldetia.emosdk;

/**
 * Hears whether a switch of the Emo service is on.
 */
public interface EmoSdkSwitchListener {
    void onSwitch(boolean isOpen);
}
