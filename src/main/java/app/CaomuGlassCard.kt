/*
 * The app's green glass look: the frosted card that holds the light-metering controls, the filled
 * and outlined buttons with a leading icon, and the accent, chip and text colours they use.
 */
package app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * AccentGreen is the fill of PrimaryButton, the border and content colour of SecondaryButton, and,
 * at 0.18 alpha, the outline of CaomuGlassCard. Changing it recolours all three.
 */
val AccentGreen = Color(0xFF2E7D4F)
val ChipBackground = Color(0xFFE3EEE6)
/**
 * TextPrimary and TextSecondary are also read by StatTile in the shared package for its value and
 * label lines. They hold the same values as AppColors.text() and AppColors.secondary(), but they
 * are separate definitions, so editing one set does not change the other.
 */
val TextPrimary = Color(0xFF1B2B22)
val TextSecondary = Color(0xFF56675D)

/**
 * A frosted card: the white fill at 0.86 alpha lets whatever lies behind show faintly through. The
 * content lambda runs inside a Column with 16 dp padding, so callers get ColumnScope and their
 * children stack vertically.
 */
@Composable
fun CaomuGlassCard(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = Color.White.copy(alpha = 0.86f),
        border = BorderStroke(1.dp, AccentGreen.copy(alpha = 0.18f)),
    ) {
        Column(modifier = Modifier.padding(16.dp), content = content)
    }
}

/**
 * PrimaryButton and SecondaryButton differ only in the button kind and its colours. Both fill the
 * width and use IconLabel as their content, so their icon size and spacing always match.
 */
@Composable
fun PrimaryButton(iconRes: Int, text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = AccentGreen, contentColor = Color.White),
    ) { IconLabel(iconRes, text) }
}

@Composable
fun SecondaryButton(iconRes: Int, text: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        border = BorderStroke(1.dp, AccentGreen),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentGreen),
    ) { IconLabel(iconRes, text) }
}

/**
 * IconLabel is a RowScope extension because Button and OutlinedButton lay out their content in a
 * Row, and it can only be called from such a content lambda. The icon has a null
 * contentDescription, so screen readers read only the label text.
 */
@Composable
private fun RowScope.IconLabel(iconRes: Int, text: String) {
    Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(16.dp))
    // An 8 dp gap separates the 16 dp icon from the label.
    Spacer(Modifier.width(8.dp))
    Text(text)
}
