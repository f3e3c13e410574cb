/*
 * Draws two equal-width shortcut tiles side by side as a lazy-list item, each with its own icon,
 * title and subtitle. A tap on the first tile runs onFirst and a tap on the second runs onSecond.
 * Which callback belongs to which tile depends only on argument order.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import shared.Drawables

/**
 * The callbacks are passed straight to the tiles. The caller decides what each tap does, and this
 * class holds no state of its own.
 */
internal class LightActionRow(
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit
) {
    @Composable
    internal fun LazyItemScope.drawActionRow() {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both tiles get weight 1f inside a 10 dp spaced row, so they split the remaining
                // width evenly.
                showLightShortcutTile(
                    Drawables.lightGroupCareIcon,
                    "光照分组养护",
                    "按耐阴/散射看盆栽",
                    onFirst,
                    Modifier.weight(1f)
                )
                showLightShortcutTile(
                    Drawables.lightGradientGuideIcon,
                    "光照梯度图鉴",
                    "按 Lux 档位挑植物",
                    onSecond,
                    Modifier.weight(1f)
                )
            }
    }
}
