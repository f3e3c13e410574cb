/*
 * Effect result with nothing to release when its effect is disposed.
 */
package com.norredor.cmsgj.ui.tools

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
