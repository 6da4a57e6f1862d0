/*
 * Checks home grid paging against a server that builds pages of eight on demand. Page 3 is
 * requested only when scrolling nears the end of the loaded templates. A search started while page
 * 2 is held back shows only its matches, even after page 2 arrives. requests records every path
 * for counting, and holdPageTwo lets a test delay page 2.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.TestApi
import com.welnezo.telugutemplatesraja.grid
import com.welnezo.telugutemplatesraja.idleFor
import com.welnezo.telugutemplatesraja.json
import com.welnezo.telugutemplatesraja.shows
import com.welnezo.telugutemplatesraja.templatesPage
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForText
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Four pages of eight templates, "Template 1" to "Template 32"; a search finds "Match Found". The
 * server keeps the request paths and, while told to, holds back its answer for page 2.
 */
@RunWith(RobolectricTestRunner::class)
class HomePagingTest {
    /**
     * The server thread appends while the test thread counts, so the list must tolerate concurrent
     * access.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Volatile so the server thread sees the test's change without delay.
     */
    @Volatile private var holdPageTwo = false
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestApi { request ->
        val path = request.path!!
        requests += path
        // Takes the number after "page=", and paths without it count as page 0.
        val number = path.substringAfter("page=", "0").toInt()
        when {
            path.startsWith("/api/images/?search=") -> templatesPage(mapOf(100 to "Match Found"))
            path.startsWith("/api/images/?page=") -> {
                // While held, page 2 waits in 20 ms steps, up to 1000 steps (about 20 seconds),
                // and is released once the flag clears.
                repeat(1000) { if (number == 2 && holdPageTwo) Thread.sleep(20) }
                // The next link repeats this URL one page further; for example, page=2 becomes
                // page=3.
                val next = request.requestUrl.toString().replace("page=$number", "page=${number + 1}")
                // Page n holds ids n*8-7 to n*8, so page 2 holds 9 to 16. No next link is sent
                // after page 4.
                templatesPage((number * 8 - 7..number * 8).associateWith { "Template $it" }, next.takeIf { number < 4 })
            }
            else -> json("""{"detail":"none"}""", 404)
        }
    }).around(compose)

    /**
     * Only exact page paths count, so search requests never do.
     */
    private fun pageRequests(number: Int) = requests.count { it == "/api/images/?page=$number" }

    @Test
    fun theNextPageIsAskedForOnlyNearTheEndOfTheLoadedList() {
        compose.waitForText("Template 1")
        // At the end of page 1 the grid asks for page 2, whose first template is in the next cell.
        compose.waitFor { compose.grid().performScrollToIndex(10); compose.shows("Template 9") }

        // Pages 1 and 2 hold 16 templates; the grid's middle is far from their end.
        compose.grid().performScrollToIndex(2)
        compose.waitForText("Template 1")
        compose.grid().performScrollToIndex(6)
        compose.waitForText("Template 5")
        // Idling a full second gives any early page 3 request time to be recorded.
        compose.idleFor(1000)
        assertEquals(0, pageRequests(3))

        // Scrolling near the end of the 16 loaded templates triggers exactly one page 3 request.
        compose.grid().performScrollToIndex(18)
        compose.waitFor { pageRequests(3) == 1 }
    }

    @Test
    fun aSearchDuringAPageRequestShowsItsMatchesAndTheOldPageNever() {
        // Held from the start, so page 2 is still pending when the search begins.
        holdPageTwo = true
        compose.waitForText("Template 1")
        compose.grid().performScrollToIndex(9)
        // Page 2 has been asked for but not answered.
        compose.waitFor { pageRequests(2) == 1 }

        compose.grid().performScrollToIndex(0)
        // The search field is at the top, so the test waits for it to be composed after scrolling
        // back.
        compose.waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("match")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText("Match Found")

        holdPageTwo = false
        compose.idleFor(1500)
        // Once released, the late page 2 must be dropped, and page 1's list must not return
        // either.
        assertFalse(compose.shows("Template 9") || compose.shows("Template 1"))
    }
}
