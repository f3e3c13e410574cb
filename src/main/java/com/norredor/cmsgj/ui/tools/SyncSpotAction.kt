/*
 * Starts syncing a spot in the given scope: syncingSpotId holds the spot id while the request
 * runs, then it is cleared and a toast shows the receipt id.
 */
package com.norredor.cmsgj.ui.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.norredor.cmsgj.data.LightMapEngine.LightSpotRecord
import com.norredor.cmsgj.data.MockLightMapSyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncSpotAction(
    private val record: LightSpotRecord,
    private val scope: CoroutineScope,
    private val syncingSpotId: MutableState<String?>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Holds the id of the spot being synced until the receipt arrives
        syncingSpotId.value = record.id
        scope.launch {
            val receipt = MockLightMapSyncRepository.syncSpot(record)
            // Reset only after syncSpot returns; if it throws, the id stays set.
            syncingSpotId.value = null
            Toast.makeText(context, "回执：${receipt.receiptId}", Toast.LENGTH_SHORT).show()
        }
    }
}
