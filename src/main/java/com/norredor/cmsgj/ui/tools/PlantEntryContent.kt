/*
 * Draws a compact plant card: a small rounded image next to the plant's common name and its
 * preferred light range. It reads only the fields of the given entry and holds no state, so it
 * renders the same way wherever it is placed.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norredor.cmsgj.data.PlantFieldGuideData
import common.AppColors
import common.PlantImage

internal class PlantEntryContent(
    private val entry: PlantFieldGuideData.Entry,
) {
    @Composable
    fun drawEntry() {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 32 dp image width keeps every card in a strip at a similar height.
            PlantImage(entry = entry, width = 32.dp, radius = 8.dp)
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    entry.commonName, color = AppColors.text(),
                    fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
                // The range shows the raw bounds joined by a hyphen, so lightMinLux 500 and
                // lightMaxLux 2000 appear as "500-2000 lx". It is always drawn in the success
                // colour.
                Text(
                    "${entry.lightMinLux}-${entry.lightMaxLux} lx",
                    color = AppColors.success(), fontSize = 10.sp,
                )
            }
        }
    }

}
