/*
 * Panel look of the plant cards and the advice card: the colour roles they read, the rounded plant
 * image and the white panel card.
 */
package common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norredor.cmsgj.data.PlantFieldGuideData

/**
 * success() holds the same green as AccentGreen, and text() and secondary() match TextPrimary and
 * TextSecondary. They are separate definitions, so a change here does not reach the glass card or
 * StatTile.
 */
object AppColors {
    fun text() = Color(0xFF1B2B22)
    fun secondary() = Color(0xFF56675D)
    fun success() = Color(0xFF2E7D4F)
    fun warning() = Color(0xFFB8600B)
    fun surface() = Color.White
    fun outline() = Color(0xFFD3E0D7)
}

/**
 * Modifier.size with one value makes the image a square of side width. The Crop scale fills that
 * square and the clip rounds its corners. The common name doubles as the description for screen
 * readers.
 */
@Composable
fun PlantImage(entry: PlantFieldGuideData.Entry, width: Dp, radius: Dp) {
    Image(
        painter = painterResource(entry.image),
        contentDescription = entry.commonName,
        modifier = Modifier.size(width).clip(RoundedCornerShape(radius)),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Order matters in this modifier chain. The clip comes before the background, so the white fill
 * takes the rounded shape. The border uses the same shape. The padding comes last, so the content
 * sits 14 dp inside the border.
 */
@Composable
fun CaomuPanelCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(AppColors.surface())
            .border(1.dp, AppColors.outline(), RoundedCornerShape(18.dp))
            .padding(14.dp),
        content = content,
    )
}
