/*
 * Draws a row of three equal-width stat tiles as a lazy-list item: the truncated lux value, the
 * light level's label and how many spot records exist. Each tile gets weight 1f, so all three
 * share the row width equally.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norredor.cmsgj.data.LightMapEngine
import com.norredor.cmsgj.data.PlantFieldGuideData

import shared.StatTile

/**
 * Only spotRecords is observable state; lux and level are snapshots taken at construction.
 */
internal class LightStatsRow(
    private val lux: Float,
    private val level: PlantFieldGuideData.LightLevel,
    private val spotRecords: State<List<LightMapEngine.LightSpotRecord>>
) {
    @Composable
    internal fun LazyItemScope.drawStatsRow() {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Lux is truncated with toInt, so 0.8 lx shows as "0".
                StatTile(
                    "${lux.toInt()}",
                    "当前 Lux",
                    Modifier.weight(1f)
                )
                StatTile(
                    level.label,
                    "光照分区",
                    Modifier.weight(1f)
                )
                // Reading spotRecords.value recomposes this tile whenever a new list is published,
                // so the count follows added or removed spots; an empty list shows "0".
                StatTile(
                    "${spotRecords.value.size}",
                    "测绘点位",
                    Modifier.weight(1f)
                )
            }
    }
}
