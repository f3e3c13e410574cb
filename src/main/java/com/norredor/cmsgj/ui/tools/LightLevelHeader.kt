/*
 * Draws a 160 dp rounded banner as a lazy-list item, with the current lux reading and its light
 * level laid over a cropped image. The image, a darkening gradient and a text column are stacked
 * in one Box in that order, so the text draws on top. lux and level are fixed when the object is
 * built, so a new reading needs a new header. roomPreset is read as state, so changing the preset
 * recomposes the second line.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norredor.cmsgj.data.LightMapEngine
import com.norredor.cmsgj.data.PlantFieldGuideData

import shared.Drawables
import shared.OverlayDeep
import shared.OverlayMid

/**
 * roomPreset is held as MutableState rather than a plain value, so the header follows preset
 * changes made elsewhere without being rebuilt.
 */
internal class LightLevelHeader(
    private val lux: Float,
    private val level: PlantFieldGuideData.LightLevel,
    private val roomPreset: MutableState<LightMapEngine.RoomPreset>
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list item
     * block.
     */
    @Composable
    internal fun LazyItemScope.drawHeader() {
            // shadow comes before clip so the 12 dp shadow is drawn outside the rounded clip; in
            // the other order the clip would cut the shadow off.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .shadow(12.dp, RoundedCornerShape(24.dp))
                    .clip(RoundedCornerShape(24.dp))
            ) {
                // Crop fills the full 160 dp height and trims overflow instead of letterboxing;
                // contentDescription is null, so screen readers skip the image.
                Image(
                    painter = painterResource(Drawables.lightMapBanner),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The gradient runs from transparent at the top to the deep overlay at 0.92 alpha
                // at the bottom, darkening the area where the white text sits.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    OverlayMid.copy(alpha = 0.45f),
                                    OverlayDeep.copy(alpha = 0.92f)
                                )
                            )
                        )
                )
                // BottomStart pins the text to the darkened lower-left corner, 18 dp in from the
                // edges.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(18.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // toInt truncates toward zero, so a reading of 1234.9 shows as "1234 lx"
                    // followed by the level's label.
                    Text(
                        text = "${lux.toInt()} lx · ${level.label}",
                        color = Color.White,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Reading roomPreset.value here subscribes this composable to the state, so
                    // picking another preset redraws this line with the new label and the level's
                    // luxHint.
                    Text(
                        text = "${roomPreset.value.label} 实测档位（${level.luxHint}）",
                        color = Color.White.copy(alpha = 0.88f),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }
    }
}
