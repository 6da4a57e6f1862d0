package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForText
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    @Test
    fun bottomBarSwitchesBetweenHomeAndFaq() {
        compose.waitForText("Shocked Uncle")
        bottomNavItems.forEach { compose.onNodeWithText(it.title).assertExists() }

        compose.onNodeWithText("FAQ").performClick()
        compose.waitFor { compose.onAllNodesWithText("Shocked Uncle").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Shocked Uncle")
    }
}
