package com.yandex.metrica.impl.telephony

import android.content.Context
import android.os.Build
import android.util.Log

object SafeCallHelper {
    /**
     * Runs block on the system service of that name; any failure, or no such service, gives null.
     */
    @JvmStatic
    fun <T, R> callWithSystemService(block: (T) -> R, context: Context, name: String, what: String, tag: String): R? {
        return try {
            @Suppress("UNCHECKED_CAST")
            val service = context.getSystemService(name) as T?
            if (service == null) null else block(service)
        } catch (t: Throwable) {
            Log.w(tag, "failed $what", t)
            null
        }
    }

    @JvmStatic
    fun isApiAtLeast(api: Int): Boolean = Build.VERSION.SDK_INT >= api
}
