/*
 * Builds light spot records and works out which plants suit a lux reading: the best-fitting
 * plants for a spot, and for each starred plant whether the current reading suits it, naming a
 * saved spot that suits it better when one exists.
 */
package com.norredor.cmsgj.data

import com.norredor.cmsgj.data.PlantFieldGuideData.Entry

import java.util.UUID

import kotlin.math.abs

import kotlinx.serialization.Serializable

object LightMapEngine {
    enum class RoomPreset(val label: String) {
        LIVING_ROOM("客厅"),
        BEDROOM("卧室"),
        STUDY("书房"),
        BALCONY("阳台"),
        KITCHEN("厨房"),
    }

    enum class SyncState { PENDING, SYNCED }

    @Serializable
    data class LightSpotRecord(
        val id: String,
        val roomLabel: String,
        val lux: Float,
        val liveLux: Float,
        val levelLabel: String,
        val note: String,
        val topPlantIds: List<String>,
        val createdAt: Long,
        val syncState: SyncState = SyncState.PENDING,
        val syncReceiptId: String? = null,
        val syncedAt: Long? = null,
    )

    data class RelocationAdvice(
        val plantName: String,
        val summary: String,
        val currentAdequate: Boolean,
    )

    fun buildSpotRecord(roomLabel: String, lux: Float, liveLux: Float, note: String) = LightSpotRecord(
        id = UUID.randomUUID().toString(),
        roomLabel = roomLabel,
        lux = lux,
        liveLux = liveLux,
        levelLabel = PlantFieldGuideData.levelFor(lux).label,
        note = note,
        topPlantIds = bestFit(lux).map { it.id },
        createdAt = System.currentTimeMillis(),
    )

    /**
     * Plants whose range holds the lux come first, nearest the middle of their range first; the
     * rest follow by how far the lux lies outside their range.
     */
    fun bestFit(lux: Float, limit: Int = 3): List<Entry> =
        PlantFieldGuideData.entries
            .sortedWith(compareBy({ gap(it, lux) }, { abs(lux - middle(it)) }))
            .take(limit)

    fun relocationAdvice(plants: List<Entry>, lux: Float, spots: List<LightSpotRecord>) = plants.map { plant ->
        val range = "${plant.lightMinLux}-${plant.lightMaxLux} lx"
        val better = spots.filter { gap(plant, it.lux) == 0f }.minByOrNull { abs(it.lux - middle(plant)) }
        val summary = when {
            gap(plant, lux) == 0f -> "当前光照在适宜范围 $range 内，可保持摆放"
            better != null -> "当前光照${if (lux < plant.lightMinLux) "偏暗" else "偏强"}，建议移到「${better.roomLabel}」（${better.lux.toInt()} lx）"
            else -> "当前光照${if (lux < plant.lightMinLux) "偏暗" else "偏强"}，建议换到 $range 的位置"
        }
        RelocationAdvice(plant.commonName, summary, gap(plant, lux) == 0f)
    }

    private fun middle(entry: Entry) = (entry.lightMinLux + entry.lightMaxLux) / 2f

    private fun gap(entry: Entry, lux: Float) = when {
        lux < entry.lightMinLux -> entry.lightMinLux - lux
        lux > entry.lightMaxLux -> lux - entry.lightMaxLux
        else -> 0f
    }
}
