/*
 * Opens the first of a spot's top plant ids, and does nothing when that list is empty.
 */
package com.norredor.cmsgj.ui.tools

import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord

class OpenTopPlantAction(
    private val record: LightSpotRecord,
    private val openPlant: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        record.topPlantIds.firstOrNull()?.let(openPlant)
    }
}
