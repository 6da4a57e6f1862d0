/*
 * Covers the main screen: the bottom bar switching tabs, and slides whose type decides where their
 * link opens. A type 2 slide opens its link in another app, and a type 3 slide opens it in the
 * in-app WebView. It also checks that FAQ HTML is loaded into the WebView. The WebView is found in
 * the window's view tree, and Robolectric's shadow reports what was loaded into it.
 */
package com.welnezo.telugutemplatesraja.ui.home

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.viewsOf
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForDescription
import com.welnezo.telugutemplatesraja.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    /**
     * Returns null until a WebView is attached, so callers wait on it.
     */
    private fun webView(): WebView? = viewsOf<WebView>(compose.activity.window.decorView).firstOrNull()

    @Test
    fun bottomBarSwitchesBetweenHomeAndFaq() {
        compose.waitForText("Shocked Uncle")
        // Every tab title from bottomNavItems must be on the bar.
        bottomNavItems.forEach { compose.onNodeWithText(it.title).assertExists() }

        compose.onNodeWithText("FAQ").performClick()
        // The home cards disappearing shows that FAQ replaced the home tab.
        compose.waitFor { compose.onAllNodesWithText("Shocked Uncle").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Shocked Uncle")
    }

    @Test
    fun slideOfType2OpensItsLinkInAnotherApp() {
        compose.waitForDescription("Follow us")
        compose.onNodeWithContentDescription("Follow us").performClick()

        // The type 2 slide leaves the app with ACTION_VIEW on its link.
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/follow"), intent.data)
    }

    @Test
    fun slideOfType3OpensItsLinkInTheWebViewRoute() {
        compose.waitForDescription("Follow us")
        // A left swipe moves the pager to the next slide.
        compose.onNodeWithContentDescription("Follow us").performTouchInput { swipeLeft() }
        compose.waitForDescription("How to use")
        compose.onNodeWithContentDescription("How to use").performClick()

        compose.waitFor { webView() != null }
        // The type 3 slide loads its link by URL inside the app.
        assertEquals("https://example.com/how-to-use", shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun faqHtmlReachesTheWebView() {
        compose.waitForText("FAQ")
        compose.onNodeWithText("FAQ").performClick()

        compose.waitFor { webView() != null }
        // The FAQ arrives as HTML data with a base URL, and its link stays an anchor in that HTML.
        val html = shadowOf(webView()).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("Frequently asked questions") && html.contains("href=\"https://example.com/help\""))
    }
}
