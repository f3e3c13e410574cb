/*
 * Shows the plants that best fit the measured spot as a titled, horizontally scrolling strip of
 * tappable cards. Each card is a bordered Surface that draws its contents through
 * PlantEntryContent. A tap passes only the entry's id to the caller's onSelect. The strip keeps
 * the order of the list it is given and does no filtering or sorting itself.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norredor.cmsgj.data.PlantFieldGuideData
import common.AppColors

internal class PlantSuggestionItem(
    private val entries: List<PlantFieldGuideData.Entry>,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.drawSuggestions() {
        Text(
            "最适配此点位的植物", color = AppColors.text(),
            fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        // rememberScrollState keeps the strip's scroll position across recompositions. Horizontal
        // scrolling lets any number of cards fit without wrapping.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each entry becomes its own clickable card. With an empty list the heading still
            // shows above an empty row.
            entries.forEach { e ->
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = AppColors.surface(),
                    border = BorderStroke(1.dp, AppColors.outline()),
                    onClick = { onSelect(e.id) },
                ) {
                    PlantEntryContent(entry = e).apply { drawEntry() }
                }
            }
        }
    }
}
