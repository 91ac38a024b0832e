/*
 * Reads the active SIM subscriptions from the system subscription service and maps each to a
 * SimSubscription with its mcc, mnc, roaming flag and carrier name, keeping the list order.
 */
package com.yandex.metrica.impl.telephony

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager

import com.yandex.metrica.DoNotInline

import kotlin.jvm.JvmStatic

@TargetApi(Build.VERSION_CODES.M)
@DoNotInline
object SubscriptionInfoProvider {
    @JvmStatic
    fun getActiveSubscriptions(context: Context): List<SimSubscription> {

        // A null result from the guarded service call becomes an empty list, so callers get no
        // subscriptions instead of null.
        val list = SafeCallHelper.callWithSystemService(
            { subscriptionManager: SubscriptionManager -> subscriptionManager.activeSubscriptionInfoList },
            context,
            Context.TELEPHONY_SUBSCRIPTION_SERVICE,
            "getting active subcription info list",
            "SubscriptionManager"
        ) ?: emptyList()

        // On Q and later, mcc and mnc come from SubscriptionInfoCompat. Any dataRoaming value
        // other than DATA_ROAMING_ENABLE counts as not roaming.
        return list.map { info ->
            SimSubscription(
                mcc = if (SafeCallHelper.isApiAtLeast(Build.VERSION_CODES.Q)) SubscriptionInfoCompat.getMcc(info) else info.mcc,
                mnc = if (SafeCallHelper.isApiAtLeast(Build.VERSION_CODES.Q)) SubscriptionInfoCompat.getMnc(info) else info.mnc,
                isDataRoaming = (info.dataRoaming == SubscriptionManager.DATA_ROAMING_ENABLE),
                carrierName = info.carrierName?.toString()
            )
        }
    }
}
