/*
 * Exercises LightMapStore persistence under Robolectric: saving, replacing, trimming and deleting
 * spot records, note edits, plant stars, and reloading from light_map_spots.json in filesDir.
 * LightMapStore is a shared object, so each test first calls init and deletes every spot left
 * over. Results are read through spots.value and starredIds.value right after each call.
 */
package com.norredor.cmsgj.data

import android.content.Context

import androidx.test.core.app.ApplicationProvider

import java.io.File

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LightMapStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so the File is rebuilt from the context on every access.
     */
    private val file get() = File(context.filesDir, "light_map_spots.json")

    @Before
    fun clear() {
        LightMapStore.init(context)
        // Empties the spot list so size and order checks start from zero.
        LightMapStore.spots.value.forEach { LightMapStore.deleteSpot(it.id) }
    }

    /**
     * Each call yields a record with its own id, which the replace and delete checks rely on.
     */
    private fun spot(room: String) = LightMapEngine.buildSpotRecord(room, 500f, 500f, "")

    @Test
    fun savesNewestFirstReplacesSameIdAndKeepsSixty() {
        val first = spot("r0")
        LightMapStore.saveSpot(first)
        (1..60).forEach { LightMapStore.saveSpot(spot("r$it")) }
        assertEquals(60, LightMapStore.spots.value.size)
        assertEquals("r60", LightMapStore.spots.value.first().roomLabel)
        assertTrue(LightMapStore.spots.value.none { it.id == first.id })

        val second = LightMapStore.spots.value[1]
        // Saving an id that already exists replaces that record and moves it to the front without
        // changing the count.
        LightMapStore.saveSpot(second.copy(note = "again"))
        assertEquals(60, LightMapStore.spots.value.size)
        assertEquals(second.id, LightMapStore.spots.value.first().id)
        assertEquals(1, LightMapStore.spots.value.count { it.id == second.id })
    }

    @Test
    fun noteDeleteAndStarsSurviveARestart() {
        val kept = spot("客厅")
        val gone = spot("卧室")
        LightMapStore.saveSpot(kept)
        LightMapStore.saveSpot(gone)
        // The note is expected back trimmed to "窗边".
        LightMapStore.updateSpotNote(kept.id, "  窗边  ")
        LightMapStore.deleteSpot(gone.id)
        LightMapStore.toggleStarPlant("pothos")
        LightMapStore.toggleStarPlant("cactus")
        // Toggling cactus twice leaves it unstarred, so only pothos remains.
        LightMapStore.toggleStarPlant("cactus")
        val stored = file.readText()

        // Saving a later spot, writing the earlier snapshot back and calling init shows the state
        // is reloaded from the file rather than kept in memory.
        LightMapStore.saveSpot(spot("书房"))
        file.writeText(stored)
        LightMapStore.init(context)
        assertEquals(listOf(kept.copy(note = "窗边")), LightMapStore.spots.value)
        assertEquals(setOf("pothos"), LightMapStore.starredIds.value)
    }

    @Test
    fun syncMarksTheSpotSyncedWithItsReceipt() {
        val record = spot("阳台")
        LightMapStore.saveSpot(record)
        // syncSpot suspends, hence runBlocking; it must also mark the stored record SYNCED with
        // the same receipt id.
        val receipt = runBlocking { MockLightMapSyncRepository.syncSpot(record) }
        val synced = LightMapStore.spots.value.single()
        assertEquals(LightMapEngine.SyncState.SYNCED, synced.syncState)
        assertEquals(receipt.receiptId, synced.syncReceiptId)
        // The receipt must be SYN-, eight digits, a hyphen and four digits, such as
        // SYN-12345678-0001.
        assertTrue(receipt.receiptId, Regex("SYN-\\d{8}-\\d{4}").matches(receipt.receiptId))
    }
}
