/*
 * Draws a lazy-list header row with a two-line title block on the left and a round back button on
 * the right. The click handler is fixed at construction, and drawHeaderItem is a LazyItemScope
 * extension, so it is called only inside a lazy list item.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the back-button click handler so the header can be built once and drawn later.
 */
class HeaderItemContent(
    private val onClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.drawHeaderItem() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the titles take all the width the 42 dp button leaves, which pushes
            // the button to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Small, spaced-out caption line above the main title.
                Text(
                    text = "朝晖草木通识册",
                    color = primaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                )
                // Larger bold title, set 2 dp below the caption.
                Text(
                    text = "居家多点位采光测绘仪",
                    color = secondaryTextColor(),
                    fontSize = 23.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
            // A clickable circular surface with a 1 dp border acts as the back button.
            Surface(
                onClick = onClick,
                shape = CircleShape,
                color = surfaceColor(),
                border = BorderStroke(1.dp, borderColor()),
                modifier = Modifier.size(42.dp),
            ) {
                // The Box centers the back glyph within the 42 dp circle.
                Box(contentAlignment = Alignment.Center) {
                    Icon(AppGlyphs.back, contentDescription = null, tint = primaryTextColor())
                }
            }
        }
    }
}
