/*
 * Shows the light-map relocation advice as one lazy-list item by putting LightMapAdviceContent
 * inside a panel card.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norredor.cmsgj.data.LightMapEngine
import common.CaomuPanelCard

internal class LightMapAdviceItem(
    private val lux: Float,
    private val advices: List<LightMapEngine.RelocationAdvice>,
) {
    @Composable
    fun LazyItemScope.render() {
        CaomuPanelCard {
            // The apply block gives drawContent its ColumnScope receiver, which comes from the
            // card's content lambda.
            LightMapAdviceContent(lux = lux, advices = advices).apply {
                drawContent()
            }
        }
    }
}
