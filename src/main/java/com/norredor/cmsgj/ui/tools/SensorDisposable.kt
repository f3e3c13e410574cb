/*
 * Unregisters a light-sensor listener from the sensor manager when the owning Compose effect
 * leaves composition.
 */
package com.norredor.cmsgj.ui.tools

import android.hardware.SensorManager
import androidx.compose.runtime.DisposableEffectResult

class SensorDisposable(
    private val manager: SensorManager?,
    private val listener: LightSensorListener,
) : DisposableEffectResult {
    override fun dispose() {
        manager?.unregisterListener(listener)
    }
}
