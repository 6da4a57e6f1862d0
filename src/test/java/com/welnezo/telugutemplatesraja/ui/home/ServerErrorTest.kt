/*
 * Drives home against a server that fails, checking the error text and that each pull to refresh
 * retries, even after a pull that failed again. firstPageRequests shows when a failed pull has
 * reached the server. The second test checks that empty FAQ content shows its message.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.TestApi
import com.welnezo.telugutemplatesraja.json
import com.welnezo.telugutemplatesraja.shows
import com.welnezo.telugutemplatesraja.templatesPage
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A server that fails every request but the FAQ, whose content is empty, until the test lets the
 * first page of templates through; it counts the requests for that page.
 */
@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {
    /**
     * Volatile because the server thread reads it after the test thread clears it.
     */
    @Volatile private var failing = true
    @Volatile private var firstPageRequests = 0
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Every first-page request is counted before its answer is chosen, so failed ones count too.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestApi { request ->
        if (request.path == "/api/images/?page=1") firstPageRequests++
        when {
            // The FAQ is matched first, so it succeeds even while failing is true.
            request.path == "/api/faq/" -> json("""{"content":""}""")
            failing || request.path != "/api/images/?page=1" -> json("""{"detail":"boom"}""", 500)
            else -> templatesPage(mapOf(1 to "Back Again"))
        }
    }).around(compose)

    @Test
    fun homeShowsTheErrorMessageAndAPullReloadsEvenAfterAFailedPull() {
        // This exact text is what the home screen shows when templates fail to load.
        val message = "Error loading templates. Pull to refresh."
        compose.waitForText(message)

        // A pull while the server still fails brings back the same error; the next pull must work.
        compose.onNodeWithText(message).performTouchInput { swipeDown() }
        // A count of two covers the first load plus the failed pull, and the message must still be
        // shown afterwards.
        compose.waitFor { firstPageRequests == 2 && compose.shows(message) }
        failing = false
        compose.onNodeWithText(message).performTouchInput { swipeDown() }
        compose.waitForText("Back Again")
    }

    @Test
    fun emptyFaqShowsItsMessage() {
        compose.waitForText("FAQ")
        compose.onNodeWithText("FAQ").performClick()
        // An empty content string is shown as this message.
        compose.waitForText("No FAQ content available")
    }
}
