/*
 * Shows a web page inside a Material 3 scaffold whose top bar's navigation button runs
 * onBackPressed. A remembered WebViewClient keeps clicked links inside the view, and AndroidView
 * builds the platform WebView in its factory and loads url there.
 */
package com.welnezo.telugutemplatesraja.ui.components

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * TopAppBar is an experimental Material 3 API, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebView(url: String,onBackPressed: () -> Unit) {
    // Remember the WebViewClient to avoid recreating it on every recomposition
    val webViewClient = remember {
        object : WebViewClient() {

            /**
             * Returning false lets this WebView load the link itself rather than passing it to
             * another app.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Allow the WebView to load the URL
                return false
            }
        }
    }

    // The body receives innerPadding so the page sits below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {  },
                navigationIcon = {
                    IconButton(onClick =onBackPressed ) { // Pass the action here

                    }
                },
            )
        },

    ) { innerPadding ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Set before loadUrl so the first page load already goes through this client.
                    this.webViewClient = webViewClient
                    // The factory runs when the view is first created, so url is read at that
                    // point.
                    loadUrl(url)
                }
            },
            modifier = Modifier.padding(innerPadding) // Apply padding here
        )
    }
}
