/*
 * Draws the body of the advice card: a bold heading with the measured light level, then one row
 * per advice. Each row shows a tick or warning mark, the plant name and a summary. The
 * currentAdequate flag sets both the mark and the summary colour, so a plant in a good spot stays
 * in success and secondary colours, and one that needs a move is shown in warning colour.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norredor.cmsgj.data.LightMapEngine
import common.AppColors

internal class LightMapAdviceContent(
    private val lux: Float,
    private val advices: List<LightMapEngine.RelocationAdvice>,
) {
    @Composable
    fun ColumnScope.drawContent() {
        // toInt truncates the lux value, so a reading of 349.8 appears as 349 lx.
        Text(
            "在养植物摆放体检（对比当前 ${lux.toInt()} lx）",
            color = AppColors.text(), fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))
        // The advices are drawn in list order. With an empty list only the heading and the spacer
        // appear.
        advices.forEach { advice -> drawAdviceRow(advice) }
    }

    @Composable
    private fun drawAdviceRow(advice: LightMapEngine.RelocationAdvice) {
        Row(
            modifier = Modifier.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An adequate spot gets a green-toned tick. Any other spot gets a warning sign in
            // warning colour.
            Text(
                if (advice.currentAdequate) "✓" else "⚠",
                color = if (advice.currentAdequate) AppColors.success() else AppColors.warning(),
                fontWeight = FontWeight.Bold,
            )
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(advice.plantName, color = AppColors.text(), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                // The summary switches colour together with the mark, so warnings stand out in
                // both places.
                Text(
                    advice.summary,
                    color = if (advice.currentAdequate) AppColors.secondary() else AppColors.warning(),
                    fontSize = 11.sp,
                )
            }
        }
    }
}
