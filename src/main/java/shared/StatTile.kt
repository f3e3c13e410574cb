/*
 * Shared pieces of the light-map header: the stat tile, the drawables of the banner and the
 * shortcut tiles, and the dark green overlay colours laid over the banner.
 */
package shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.R
import app.TextPrimary
import app.TextSecondary

val OverlayMid = Color(0xFF1F3D2B)
val OverlayDeep = Color(0xFF0C1D13)

object Drawables {
    val lightMapBanner = R.drawable.light_map_banner
    val lightGroupCareIcon = R.drawable.ic_light_group_care
    val lightGradientGuideIcon = R.drawable.ic_light_gradient_guide
}

@Composable
fun StatTile(value: String, label: String, modifier: Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(12.dp),
    ) {
        Text(value, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(label, color = TextSecondary, fontSize = 11.sp)
    }
}
