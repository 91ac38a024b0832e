package com.yandex.metrica.impl.telephony

import android.annotation.TargetApi
import android.os.Build
import android.telephony.SubscriptionInfo

/**
 * From Q on, mcc and mnc are read from their string forms.
 */
@TargetApi(Build.VERSION_CODES.Q)
object SubscriptionInfoCompat {
    @JvmStatic
    fun getMcc(info: SubscriptionInfo): Int? = info.mccString?.toIntOrNull()

    @JvmStatic
    fun getMnc(info: SubscriptionInfo): Int? = info.mncString?.toIntOrNull()
}
