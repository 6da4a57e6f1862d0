package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.TestApi
import com.welnezo.telugutemplatesraja.json
import com.welnezo.telugutemplatesraja.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A server that fails every request but the FAQ, whose content is empty, until the test lets the
 * first page of templates through.
 */
@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {
    private var failing = true
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestApi { request ->
        when {
            request.path == "/api/faq/" -> json("""{"content":""}""")
            failing || request.path != "/api/images/?page=1" -> json("""{"detail":"boom"}""", 500)
            else -> json("""{"count":1,"next":null,"previous":null,"results":[{"id":1,"name":"Back Again",
                "image_url":"","author":"","categories":[],"tags":"","description":null,"date_created":"","date_modified":""}]}""")
        }
    }).around(compose)

    @Test
    fun homeShowsTheErrorMessageAndAPullReloads() {
        val message = "Error loading templates. Pull to refresh."
        compose.waitForText(message)

        failing = false
        compose.onNodeWithText(message).performTouchInput { swipeDown() }
        compose.waitForText("Back Again")
    }

    @Test
    fun emptyFaqShowsItsMessage() {
        compose.waitForText("FAQ")
        compose.onNodeWithText("FAQ").performClick()
        compose.waitForText("No FAQ content available")
    }
}
