/*
 * Caches an OAID string in SharedPreferences and fetches it through DefaultOaidProvider when none
 * is stored. Before init, getOaid returns an empty string.
 */
package com.norredor.cmsgj.data

import android.content.Context
import android.content.SharedPreferences

import com.norredor.cmsgj.network.DefaultOaidProvider
import com.norredor.cmsgj.network.OaidProvider

import java.util.concurrent.atomic.AtomicBoolean

object OaidManager {
    private const val PREF_NAME = "oaid_prefs"
    private const val KEY_OAID = "oaid"
    private lateinit var sp: SharedPreferences

    private val provider: OaidProvider = DefaultOaidProvider()
    private val fetching = AtomicBoolean(false)

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getOaid(): String {
        if (!::sp.isInitialized) return ""
        return sp.getString(KEY_OAID, "") ?: ""
    }

    fun hasOaid(): Boolean {
        return !getOaid().isBlank()
    }

    fun ensureFetched() {
        if (hasOaid()) return
        // compareAndSet lets only one fetch run at a time. The flag is reset in the callback's
        // finally, so a blank result allows a later retry.
        if (!fetching.compareAndSet(false, true)) return
        provider.fetchOaid { oaid ->
            try {
                if (!oaid.isBlank()) {
                    sp.edit().putString(KEY_OAID, oaid).apply()
                }
            } finally {
                fetching.set(false)
            }
        }
    }
}
