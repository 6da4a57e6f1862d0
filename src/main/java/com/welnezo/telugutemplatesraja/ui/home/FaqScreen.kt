/*
 * Displays FAQ HTML supplied by FaqViewModel, choosing among a spinner, a text message and a
 * WebView from the view model's current state. Each time the state flow emits, the screen
 * recomposes and picks one of these three branches. In the content branch, the WebView is built
 * once and its update block reloads the HTML whenever a new string arrives.
 */
package com.welnezo.telugutemplatesraja.ui.home

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Applies the caller's padding to the whole screen; the view model defaults to the Hilt-provided
 * instance of the nearest ViewModelStoreOwner, so it survives recomposition and configuration
 * changes.
 */
@Composable
fun FaqScreen(
    paddingValues: PaddingValues,
    viewModel: FaqViewModel  = hiltViewModel(),
    onBackPressed: () -> Unit
) {


    // Starts from the flow's current value, null until the first fetch finishes, and recomposes on
    // each new emission.
    val faqContent by viewModel.faqContent.collectAsState()
    Box(
        modifier = Modifier
            .padding(paddingValues = paddingValues),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Null means the fetch has not delivered yet, so the spinner stays; a failed fetch or
            // a loaded item with empty content shows the text message instead.
            if (faqContent == null) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            } else if (faqContent?.content.isNullOrEmpty()) {
                Text("No FAQ content available", modifier = Modifier.align(Alignment.CenterHorizontally))
            } else {
                // Keyed on the FaqContent item, so the string is rebuilt only when a different
                // item arrives; the safe call and elvis fallback are needed because a delegated
                // property cannot be smart-cast after the empty check.
                val htmlContent = remember(faqContent) { faqContent?.content ?: "" }
                // The factory runs once for this node, while update runs after it and again
                // whenever htmlContent changes, reloading the page each time; with a null base
                // URL, relative links in the HTML have no real origin to resolve against.
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            // Links open outside the app instead of inside the WebView
                            webViewClient = object : WebViewClient() {
                                // Returning true stops the WebView from navigating itself on every
                                // link, including when the URL is null and nothing is launched.
                                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                                    url?.let {
                                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                                    }
                                    return true
                                }
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = { webView ->
                        webView.loadDataWithBaseURL(
                            null,
                            htmlContent,
                            "text/html",
                            "UTF-8",
                            null
                        )
                    }
                )
            }
        }
    }

}
