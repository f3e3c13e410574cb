/*
 * Click action that marks a spot as selected and loads its user note into the shared note state.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.runtime.MutableState
import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord

class SelectSpotAction(
    private val record: LightSpotRecord,
    private val spotState: MutableState<LightSpotRecord?>,
    private val noteState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        spotState.value = record
        noteState.value = record.note
    }
}
