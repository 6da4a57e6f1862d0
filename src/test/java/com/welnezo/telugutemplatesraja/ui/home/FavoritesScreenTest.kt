/*
 * Tests the favourites tab fed from the local favourites table. It favourites two home cards, then
 * searches, removes and opens details from that tab. The last test writes a row straight into the
 * database file. It checks that FavoritesScreenViewModel.getFullTemplateDetails builds details
 * from a stored favourite's own columns and asks the server for an id that is not stored.
 * favouriteRows reads the table through the activity, so the assertions see what was actually
 * written.
 */
package com.welnezo.telugutemplatesraja.ui.home

import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.shows
import com.welnezo.telugutemplatesraja.favouriteRows
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    /** Favourites the first two home cards, then opens the Favourites screen. */
    private fun favouriteTwoAndOpenFavourites() {
        compose.waitForText("Smiling Boss")
        for (count in 1..2) {
            compose.onAllNodesWithContentDescription("Add to favorites")[0].performClick()
            // The row is stored before the heart turns: wait for the heart, or the next tap
            // could land on this card again.
            compose.waitFor {
                // Both counts must reach 1 after the first tap and 2 after the second: filled
                // hearts on screen and rows in the table.
                compose.onAllNodesWithContentDescription("Remove from favorites").fetchSemanticsNodes().size == count &&
                    favouriteRows(compose.activity).size == count
            }
        }
        compose.onNodeWithText("Favourites").performClick()
        // Smiling Boss showing in the tab confirms the favourites list has loaded.
        compose.waitForText("Smiling Boss")
    }

    @Test
    fun favouritesShowSearchAndRemove() {
        favouriteTwoAndOpenFavourites()
        assertEquals(true, compose.shows("Shocked Uncle"))

        compose.onNode(hasSetTextAction()).performTextInput("boss")
        compose.onNode(hasSetTextAction()).performImeAction()
        // Once the filter lands, only one filled heart remains, which the single-node lookup below
        // needs.
        compose.waitFor { !compose.shows("Shocked Uncle") }
        assertEquals(true, compose.shows("Smiling Boss"))

        compose.onNodeWithContentDescription("Remove from favorites").performClick()
        // Removing the only match brings the other favourite back, so the list no longer shows
        // just the search result.
        compose.waitFor { !compose.shows("Smiling Boss") && compose.shows("Shocked Uncle") }
        compose.onNodeWithContentDescription("Remove from favorites").performClick()
        // The second removal empties the table, and the empty-state text replaces the list.
        compose.waitForText("No favorites found!")
        assertEquals(emptyList<String>(), favouriteRows(compose.activity))
    }

    @Test
    fun favouriteOpensItsDetails() {
        favouriteTwoAndOpenFavourites()
        compose.onNodeWithText("Smiling Boss").performClick()
        // The details header showing, without the other favourite, means the tapped one was
        // opened.
        compose.waitForText("Template details")
        assertFalse(compose.shows("Shocked Uncle"))
    }

    @Test
    fun fullDetailsComeFromTheStoredFavouriteOrElseTheServer() {
        compose.waitForText("Shocked Uncle")
        // The row goes into the file the running app already uses.
        val path = compose.activity.getDatabasePath("meme_templates_database").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Values follow the column order id, name, imageUrl, description, tags, author,
            // categories, dateCreated, dateUpdated. The categories JSON is bound as a parameter.
            it.execSQL(
                "INSERT INTO favorite_templates VALUES (5, 'Stored one', '', NULL, 'kept', 'Me', ?, NULL, NULL)",
                arrayOf("""[{"id":9,"name":"Kept category","description":null,"image":null,"createdAt":"a","updatedAt":"b"}]""")
            )
        }
        val model = ViewModelProvider(compose.activity)[FavoritesScreenViewModel::class.java]

        val stored = runBlocking { model.getFullTemplateDetails(5) }
        assertEquals("Stored one", stored.name)
        assertEquals(listOf("Kept category"), stored.categories.map { it.name })
        // The null stored description comes back as an empty string.
        assertEquals("", stored.description)
        // Id 3 is not in the table, so its details and its Comedy category come from the server.
        val fetched = runBlocking { model.getFullTemplateDetails(3) }
        assertEquals("Dancing Friend", fetched.name)
        assertEquals(listOf("Comedy"), fetched.categories.map { it.name })
    }
}
