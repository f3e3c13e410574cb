/*
 * Places the light-metering card in a lazy list item by wrapping it in CaomuGlassCard. All twelve
 * arguments are passed through unchanged and in the same order, so the caller's state holders are
 * shared directly with the inner card.
 */
package com.norredor.cmsgj.ui.tools

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.norredor.cmsgj.data.LightMapEngine

import kotlinx.coroutines.CoroutineScope

import app.CaomuGlassCard

@Composable
fun LazyItemScope.LightMapItem(
    lux: Float,
    luxState: State<Float>,
    scope: CoroutineScope,
    context: Context,
    showModeToggle: Boolean,
    manualMode: MutableState<Boolean>,
    lockedAverage: MutableState<Float?>,
    simulatedLux: MutableFloatState,
    sampling: MutableState<Boolean>,
    roomPreset: MutableState<LightMapEngine.RoomPreset>,
    noteText: MutableState<String>,
    selectedSpotId: MutableState<String>
) {
    CaomuGlassCard {
        // LightMapGlassCard extends ColumnScope, so this call compiles only because
        // CaomuGlassCard's content lambda has a ColumnScope receiver.
        LightMapGlassCard(
            lux,
            luxState,
            scope,
            context,
            showModeToggle,
            manualMode,
            lockedAverage,
            simulatedLux,
            sampling,
            roomPreset,
            noteText,
            selectedSpotId
        )
    }
}
