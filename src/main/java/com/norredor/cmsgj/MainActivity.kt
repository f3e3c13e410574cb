/*
 * Launcher Activity: loads the saved spots and stars, makes sure an OAID is fetched, then shows
 * the light-map screen. Its back button closes the Activity.
 */
package com.norredor.cmsgj

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.norredor.cmsgj.data.LightMapStore
import com.norredor.cmsgj.data.OaidManager
import com.norredor.cmsgj.ui.tools.LightMapScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LightMapStore.init(this)
        OaidManager.init(this)
        OaidManager.ensureFetched()
        setContent { LightMapScreen(onBack = ::finish) }
    }
}
