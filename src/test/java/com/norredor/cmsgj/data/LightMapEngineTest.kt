/*
 * Pins the lux bounds of PlantFieldGuideData.levelFor and the ranking and relocation advice
 * LightMapEngine builds on them. Each bound is lower-inclusive: SHADE below 800, DIFFUSE from 800,
 * BRIGHT from 3000, DIRECT from 10000.
 */
package com.norredor.cmsgj.data

import com.norredor.cmsgj.data.PlantFieldGuideData.LightLevel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LightMapEngineTest {
    @Test
    fun levelsSplitAtTheirBounds() {
        // Each bound is tried with the value just below it and the bound itself, so 799.9 stays
        // SHADE while 800 becomes DIFFUSE.
        val levels = listOf(0f, 799.9f, 800f, 2999.9f, 3000f, 9999.9f, 10000f).map(PlantFieldGuideData::levelFor)
        assertEquals(
            listOf(LightLevel.SHADE, LightLevel.SHADE, LightLevel.DIFFUSE, LightLevel.DIFFUSE,
                LightLevel.BRIGHT, LightLevel.BRIGHT, LightLevel.DIRECT),
            levels,
        )
    }

    @Test
    fun bestFitPrefersPlantsWhoseRangeHoldsTheLuxThenTheNearest() {
        assertEquals(listOf("zz_plant", "peace_lily", "pothos"), LightMapEngine.bestFit(800f).map { it.id })
        // limit = 2 cuts the list for 60000 lux to its first two plants.
        assertEquals(listOf("cactus", "fiddle_leaf_fig"), LightMapEngine.bestFit(60000f, limit = 2).map { it.id })
        // The record is expected to carry the DIFFUSE label and the same three ids as
        // bestFit(800f).
        val record = LightMapEngine.buildSpotRecord("书房", 800f, 812f, "")
        assertEquals("散射光区", record.levelLabel)
        assertEquals(listOf("zz_plant", "peace_lily", "pothos"), record.topPlantIds)
    }

    @Test
    fun adviceMarksTheUnsuitedPlantAndNamesABetterSpot() {
        val plants = listOf("zz_plant", "cactus").map { PlantFieldGuideData.entry(it)!! }
        val balcony = LightMapEngine.buildSpotRecord("阳台", 20000f, 20000f, "")
        // Results follow the input plant order, so destructuring gives zz_plant first and cactus
        // second.
        val (zz, cactus) = LightMapEngine.relocationAdvice(plants, 800f, listOf(balcony))
        assertTrue(zz.currentAdequate)
        assertEquals("金钱树", zz.plantName)
        assertFalse(cactus.currentAdequate)
        // At 800 lux the cactus is unsuited, and its summary must contain "偏暗" and name the
        // 20000-lux balcony spot.
        assertTrue(cactus.summary, cactus.summary.contains("偏暗") && cactus.summary.contains("阳台"))
        // With no saved spots there is no room to suggest, so the balcony label must be absent.
        val alone = LightMapEngine.relocationAdvice(plants, 800f, emptyList())[1]
        assertFalse(alone.summary.contains("阳台"))
    }
}
