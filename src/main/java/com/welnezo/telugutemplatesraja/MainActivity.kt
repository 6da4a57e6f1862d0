/*
 * Starts the app's only activity, a Hilt entry point so the screens' view models can be injected,
 * and hands its whole UI to MainScreen under the Material theme.
 */
package com.welnezo.telugutemplatesraja

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.welnezo.telugutemplatesraja.ui.home.MainScreen
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher activity: shows the main screen.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                MainScreen()
            }
        }
    }
}
