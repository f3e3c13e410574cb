/*
 * Syncs one light spot record through the mock repository. When the sync returns, it clears the
 * pending note and shows a short toast with the receipt id.
 */
package com.norredor.cmsgj.ui.tools

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.norredor.cmsgj.data.LightMapEngine
import com.norredor.cmsgj.data.MockLightMapSyncRepository

internal class SpotSaveTask(
    private val record: LightMapEngine.LightSpotRecord,
    private val context: Context,
    private val noteText: MutableState<String?>
) {
    /**
     * If syncSpot throws, the steps after it never run: the note stays set and no toast appears.
     */
    internal suspend fun save() {
            val receipt = MockLightMapSyncRepository.syncSpot(record)
            // The note is cleared only after a receipt has come back.
            noteText.value = null
            Toast.makeText(
                context,
                "点位已保存并同步：${receipt.receiptId}",
                Toast.LENGTH_SHORT
            ).show()
    }
}
