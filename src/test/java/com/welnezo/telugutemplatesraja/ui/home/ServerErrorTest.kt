package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.TestApi
import com.welnezo.telugutemplatesraja.json
import com.welnezo.telugutemplatesraja.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A server that fails every request but the FAQ, whose content is empty. */
@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestApi { request ->
        if (request.path == "/api/faq/") json("""{"content":""}""") else json("""{"detail":"boom"}""", 500)
    }).around(compose)

    @Test
    fun homeShowsTheErrorMessage() {
        compose.waitForText("Error loading templates. Pull to refresh.")
    }

    @Test
    fun emptyFaqShowsItsMessage() {
        compose.waitForText("FAQ")
        compose.onNodeWithText("FAQ").performClick()
        compose.waitForText("No FAQ content available")
    }
}
