/*
 * Removes a spot from the light-map store by its id when invoked.
 */
package com.norredor.cmsgj.ui.tools

import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord
import com.norredor.cmsgj.data.LightMapStore

class DeleteSpotAction(
    private val record: LightSpotRecord,
) : () -> Unit {
    override fun invoke() {
        LightMapStore.deleteSpot(record.id)
    }
}
