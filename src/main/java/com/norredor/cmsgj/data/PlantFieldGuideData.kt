/*
 * The plant catalogue of the light tool and the light levels that a lux reading falls into. Each
 * entry carries the lux range the plant grows well in and the drawable PlantImage shows for it.
 */
package com.norredor.cmsgj.data

import app.R

object PlantFieldGuideData {
    data class Entry(
        val id: String,
        val commonName: String,
        val lightMinLux: Int,
        val lightMaxLux: Int,
        val image: Int,
    )

    /** A reading belongs to the level whose minLux it reaches and whose maxLux it stays below. */
    enum class LightLevel(val label: String, val luxHint: String, val minLux: Int, val maxLux: Int) {
        SHADE("耐阴区", "0-800 lx", 0, 800),
        DIFFUSE("散射光区", "800-3000 lx", 800, 3000),
        BRIGHT("明亮光区", "3000-10000 lx", 3000, 10000),
        DIRECT("直射光区", "10000 lx 以上", 10000, Int.MAX_VALUE),
    }

    val entries = listOf(
        Entry("zz_plant", "金钱树", 300, 2500, R.drawable.plant_zz),
        Entry("peace_lily", "白掌", 500, 2500, R.drawable.plant_peace_lily),
        Entry("pothos", "绿萝", 500, 3000, R.drawable.plant_pothos),
        Entry("snake_plant", "虎尾兰", 300, 8000, R.drawable.plant_snake),
        Entry("spider_plant", "吊兰", 1000, 5000, R.drawable.plant_spider),
        Entry("monstera", "龟背竹", 1500, 8000, R.drawable.plant_monstera),
        Entry("fiddle_leaf_fig", "琴叶榕", 3000, 15000, R.drawable.plant_fiddle_fig),
        Entry("cactus", "仙人掌", 10000, 50000, R.drawable.plant_cactus),
    )

    fun levelFor(lux: Float): LightLevel = LightLevel.entries.last { lux >= it.minLux }

    fun entry(id: String): Entry? = entries.firstOrNull { it.id == id }
}
