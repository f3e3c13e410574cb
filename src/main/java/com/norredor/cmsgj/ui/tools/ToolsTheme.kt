/*
 * Colours and glyphs of the light tool's own parts, and the shortcut tile of LightActionRow: an
 * icon over a bold title and a subtitle on a bordered card that runs onClick when tapped.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.AppColors

/**
 * These wrap AppColors so that the tool's tiles read the same colour roles as CaomuPanelCard. For
 * example, borderColor is the outline colour that the panel card uses for its border.
 */
fun primaryTextColor() = AppColors.text()
fun secondaryTextColor() = AppColors.secondary()
fun surfaceColor() = AppColors.surface()
fun borderColor() = AppColors.outline()

/**
 * The auto-mirrored arrow flips in right-to-left layouts.
 */
object AppGlyphs {
    val back = Icons.AutoMirrored.Filled.ArrowBack
}

/**
 * Because the Surface takes onClick, the whole tile is the tap target. The modifier has no
 * default, so every caller must pass one. The icon is decorative, so the title and subtitle carry
 * its meaning for screen readers.
 */
@Composable
fun showLightShortcutTile(icon: Int, title: String, subtitle: String, onClick: () -> Unit, modifier: Modifier) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(18.dp),
        color = surfaceColor(),
        border = BorderStroke(1.dp, borderColor()),
        modifier = modifier,
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(28.dp))
            // The 8 dp top padding separates the title from the 28 dp icon.
            Text(title, color = primaryTextColor(), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 8.dp))
            Text(subtitle, color = secondaryTextColor(), fontSize = 11.sp)
        }
    }
}
