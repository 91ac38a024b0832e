/*
 * Holds a SIM subscription's mcc, mnc, data roaming flag and carrier name.
 */
package com.yandex.metrica.impl.telephony

data class SimSubscription(
    val mcc: Int?,
    val mnc: Int?,
    val isDataRoaming: Boolean,
    val carrierName: String?
)
