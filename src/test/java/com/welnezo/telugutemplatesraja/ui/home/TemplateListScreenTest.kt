/*
 * Drives the home screen's template grid under Robolectric against StandInApi, checking the first
 * page, the loading of the next page while scrolling, the ad cell, search and the favourite heart.
 * Each test first waits for text or an icon from the first page, because the grid fills only once
 * the API has answered. The rule chain wraps the activity in StandInApi, so StandInApi is set up
 * before the screen makes its first request.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.shows
import com.welnezo.telugutemplatesraja.favouriteRows
import com.welnezo.telugutemplatesraja.grid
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

@RunWith(RobolectricTestRunner::class)
class TemplateListScreenTest {
    /**
     * Not annotated as a rule itself: only the chain below applies it, nested inside StandInApi.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    /** Scrolls the grid to [index] (search bar and slider come first) until [text] shows. */
    private fun scrollUntilShown(index: Int, text: String) = compose.waitFor {
        // The block's value is shows(text) on its last line, and that is what waitFor is given to
        // test.
        val grid = compose.grid()
        // The grid grows as pages load: go as near to index as it reaches now.
        (index downTo 0).first { runCatching { grid.performScrollToIndex(it) }.isSuccess }
        compose.shows(text)
    }

    @Test
    fun firstPageShowsAndTheNextLoadsNearTheEnd() {
        // The first page counts as loaded once its first template's name shows; the second name is
        // then checked right away, with no wait.
        compose.waitForText("Shocked Uncle")
        assertTrue(compose.shows("Smiling Boss"))
        // Template 11 is on the second page: the grid's 14th cell, after the ad in the 12th.
        scrollUntilShown(13, "Serious Stare")
    }

    @Test
    fun ninthCellIsTheNativeAdWhichTheStandInLeavesEmpty() {
        compose.waitForText("Shocked Uncle")
        // Index 11 is the twelfth cell, where the ad goes. The ads stub's AdLoader only ever
        // reports a failed load, so the cell ends up showing this text.
        scrollUntilShown(11, "Ad failed to load")
    }

    @Test
    fun searchReplacesTheGridWithTheMatches() {
        compose.waitForText("Shocked Uncle")
        // onNode needs exactly one node with a set-text action, which is the search bar; the IME
        // action below then submits the query.
        compose.onNode(hasSetTextAction()).performTextInput("cricket")
        compose.onNode(hasSetTextAction()).performImeAction()

        compose.waitForText("Sixer Celebration")
        assertTrue(compose.shows("Wicket Appeal"))
        // This runs after the matches have shown, so the first page's names are already gone
        // rather than still loading.
        assertTrue(!compose.shows("Shocked Uncle") && !compose.shows("Smiling Boss"))
    }

    @Test
    fun heartStoresAndRemovesTheFavourite() {
        compose.waitForDescription("Add to favorites")
        // Index 0 is the first card's heart in the grid's order.
        compose.onAllNodesWithContentDescription("Add to favorites")[0].performClick()
        compose.waitForDescription("Remove from favorites")
        // Exactly one stored row is expected, for template 1, with the two timestamps in the
        // expected string.
        assertEquals(listOf("1 2024-02-01T09:00:00Z 2024-04-01T09:00:00Z"), favouriteRows(compose.activity))

        compose.onAllNodesWithContentDescription("Remove from favorites")[0].performClick()
        // Waits until no Remove icon is left before reading storage, so the check doesn't run
        // ahead of the toggle.
        compose.waitFor { compose.onAllNodesWithContentDescription("Remove from favorites").fetchSemanticsNodes().isEmpty() }
        assertEquals(emptyList<String>(), favouriteRows(compose.activity))
    }
}
