/*
 * Keeps saved light spots and starred plant IDs in memory as StateFlows and mirrors them to local
 * storage. Spots are stored as a JSON list in a file under filesDir, and stars as a string set in
 * SharedPreferences. init must run before any mutating call, because every write uses the lateinit
 * context. Each mutation replaces the flow value with a new list or set, then persists the whole
 * collection.
 */
package com.norredor.cmsgj.data

import android.content.Context

import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object LightMapStore {
    private const val PREFS = "yinghuo_light_store"
    private const val FILE_NAME = "light_map_spots.json"
    private const val KEY_STARS = "starred_plant_ids"

    private lateinit var appContext: Context
    private val json = Json {
        ignoreUnknownKeys = true
    }
    private val _spots = MutableStateFlow<List<LightSpotRecord>>(emptyList())
    val spots: StateFlow<List<LightSpotRecord>> = _spots.asStateFlow()
    private val _starredIds = MutableStateFlow<Set<String>>(emptySet())
    val starredIds: StateFlow<Set<String>> = _starredIds.asStateFlow()

    fun init(context: Context) {
        appContext = context.applicationContext
        loadSpots()
        loadStars()
    }

    /**
     * The new spot goes first and any older record with the same id is dropped, then the list is
     * cut to 60. With 60 stored, a new id evicts the entry at the end.
     */
    fun saveSpot(spot: LightSpotRecord) {
        val merged = buildList {
            add(spot)
            _spots.value.filterTo(this) { it.id != spot.id }
        }.take(60)
        _spots.value = merged
        persistSpots()
    }

    fun updateSpotNote(spotId: String, note: String) {
        // Only the matching spot changes; an unknown id leaves the list as it was but still
        // rewrites the file.
        val next = _spots.value.map { if (it.id == spotId) it.copy(note = note.trim()) else it }
        _spots.value = next
        persistSpots()
    }

    fun deleteSpot(spotId: String) {
        _spots.value = _spots.value.filterNot { it.id == spotId }
        persistSpots()
    }

    fun toggleStarPlant(plantId: String) {
        val next = _starredIds.value.toMutableSet()
        // add returns false when the id is already present, which turns the call into a remove.
        if (!next.add(plantId)) next.remove(plantId)
        _starredIds.value = next
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putStringSet(KEY_STARS, next).apply()
    }

    fun markSynced(spotId: String, receiptId: String, syncedAt: Long) {
        val next = _spots.value.map {
            if (it.id == spotId) {
                it.copy(
                    syncState = LightMapEngine.SyncState.SYNCED,
                    syncReceiptId = receiptId,
                    syncedAt = syncedAt,
                )
            } else it
        }
        _spots.value = next
        persistSpots()
    }

    private fun loadSpots() {
        runCatching {
            val file = File(appContext.filesDir, FILE_NAME)
            // runCatching is inline, so this return leaves loadSpots. A missing file keeps the
            // empty list, and unreadable JSON is swallowed the same way.
            if (!file.exists()) return
            _spots.value = json.decodeFromString(
                ListSerializer(LightSpotRecord.serializer()),
                file.readText(),
            )
        }
    }

    private fun persistSpots() {
        runCatching {
            val file = File(appContext.filesDir, FILE_NAME)
            file.writeText(
                json.encodeToString(ListSerializer(LightSpotRecord.serializer()), _spots.value),
            )
        }
    }

    private fun loadStars() {
        val stored = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getStringSet(KEY_STARS, emptySet()) ?: emptySet()
        _starredIds.value = stored.toSet()
    }
}
