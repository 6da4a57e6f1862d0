/*
 * Covers the categories tab. It checks the list with its descriptions, search narrowing the list,
 * and opening a category's templates with paging beyond the first eight. It also covers
 * favouriting from that grid, going back, and a pull to refresh on a one-page category.
 * openCategories taps the tab and waits for a known category, so each test starts from a loaded
 * list. CategoriesRetryTest answers 500 until its flag clears, then expects Retry to load the
 * list.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.shows
import com.welnezo.telugutemplatesraja.TestApi
import com.welnezo.telugutemplatesraja.favouriteRows
import com.welnezo.telugutemplatesraja.grid
import com.welnezo.telugutemplatesraja.json
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForDescription
import com.welnezo.telugutemplatesraja.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    private fun openCategories() {
        compose.waitForText("Categories")
        compose.onNodeWithText("Categories").performClick()
        // "Reactions" is one of the categories; waiting for it means the list has arrived.
        compose.waitForText("Reactions")
    }

    @Test
    fun categoriesShowAndSearchKeepsTheMatches() {
        openCategories()
        // The first argument is the failure message, so a missing text names itself.
        listOf("Comedy", "Faces for every reply", "Cricket").forEach { assertEquals(it, true, compose.shows(it)) }

        compose.onNode(hasSetTextAction()).performTextInput("crick")
        compose.onNode(hasSetTextAction()).performImeAction()
        // Search runs on the IME action; "Reactions" vanishing shows the filtered list is in
        // place.
        compose.waitFor { !compose.shows("Reactions") }
        assertEquals(true, compose.shows("Cricket"))
        assertFalse(compose.shows("Comedy"))
    }

    @Test
    fun categoryOpensItsTemplatesPagedWithFavouritesAndBack() {
        openCategories()
        compose.onNodeWithText("Comedy").performClick()
        compose.waitForText("Shocked Uncle")
        compose.onNodeWithText("Comedy").assertExists()
        // The category screen must show only its own templates: no category list and no template
        // from Cricket.
        assertFalse(compose.shows("Reactions") || compose.shows("Sixer Celebration"))

        // The category's ninth template is on its second page.
        compose.waitFor {
            // The scroll is retried inside waitFor because index 8 exists only after the second
            // page has loaded.
            compose.grid().performScrollToIndex(8)
            compose.shows("Doubtful Frown")
        }

        // Index 0 is the first card whose heart is still empty.
        compose.onAllNodesWithContentDescription("Add to favorites")[0].performClick()
        compose.waitForDescription("Remove from favorites")
        assertEquals(1, favouriteRows(compose.activity).size)

        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Reactions")
    }

    @Test
    fun aPullOnAOnePageCategoryReloadsAndTheIndicatorStops() {
        openCategories()
        compose.onNodeWithText("Cricket").performClick()
        compose.waitForText("Sixer Celebration")

        // The reload brings back an equal list, so the spinner must stop without a state change.
        compose.grid().performTouchInput { swipeDown() }
        // The wait ends only when the card is still shown and no indeterminate progress indicator
        // remains.
        compose.waitFor {
            compose.shows("Sixer Celebration") &&
                compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
    }
}

/** A server whose categories fail until the test lets them through. */
@RunWith(RobolectricTestRunner::class)
class CategoriesRetryTest {
    /**
     * While this is true, every request gets a 500 with an empty JSON object.
     */
    private var failing = true
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Once failing clears, only the categories path succeeds, returning the single category
     * Festivals; home requests keep failing.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestApi { request ->
        if (failing || request.path != "/api/categories/") json("{}", 500)
        else json("""[{"id":7,"name":"Festivals","description":null,"image":null,"created_at":"","updated_at":""}]""")
    }).around(compose)

    @Test
    fun errorShowsRetryWhichLoadsTheList() {
        compose.waitForText("Categories")
        compose.onNodeWithText("Categories").performClick()
        // The first categories load fails, so the screen offers Retry instead of a list.
        compose.waitForText("Retry")

        failing = false
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Festivals")
    }
}
