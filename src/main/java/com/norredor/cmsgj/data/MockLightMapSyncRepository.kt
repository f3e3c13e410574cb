/*
 * Simulates syncing one spot: after a 420 ms delay it makes a receipt ID, records it through
 * LightMapStore.markSynced and returns it.
 */
package com.norredor.cmsgj.data

import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.random.Random

import kotlinx.coroutines.delay

/** （Mock）单次触发同步，本地维护同步状态与凭证。 */
object MockLightMapSyncRepository {
    data class SyncReceipt(
        val spotId: String,
        val receiptId: String,
        val syncedAt: Long,
    )

    suspend fun syncSpot(spot: LightSpotRecord): SyncReceipt {
        delay(420L)
        val now = System.currentTimeMillis()
        val receipt = generateReceiptId(now)
        LightMapStore.markSynced(spot.id, receipt, now)
        return SyncReceipt(spot.id, receipt, now)
    }

    fun generateReceiptId(nowMs: Long = System.currentTimeMillis(), seed: Int = Random.nextInt(1000, 9999)): String {
        val date = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(nowMs))
        // The date uses the default time zone; a seed outside 1000..9999 is clamped, e.g. 12
        // becomes 1000.
        return "SYN-$date-${seed.coerceIn(1000, 9999)}"
    }
}
