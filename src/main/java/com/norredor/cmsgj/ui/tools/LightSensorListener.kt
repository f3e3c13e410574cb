/*
 * Feeds light-sensor readings into Compose state: every event updates the live lux value, and
 * while recording is on, the same value is also appended to the sample list.
 */
package com.norredor.cmsgj.ui.tools

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class LightSensorListener(
    private val samples: SnapshotStateList<Float>,
    private val measuredLux: MutableFloatState,
    private val recording: MutableState<Boolean>,
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        event.values.firstOrNull()?.let {
            // Negative readings clamp to zero, so -3 becomes 0.
            measuredLux.floatValue = it.coerceAtLeast(0f)
            if (recording.value) samples.add(measuredLux.floatValue)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
