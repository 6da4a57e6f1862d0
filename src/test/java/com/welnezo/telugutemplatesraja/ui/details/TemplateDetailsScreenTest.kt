/*
 * Exercises the template details screen reached from the home list. Toggling the favourite adds
 * and removes a database row, and Save enqueues a DownloadManager request for the image into
 * Pictures. Share starts a chooser whose send intent carries a content URI holding the image
 * bytes. openFirstTemplate is the shared first step: it taps the first card and waits until the
 * details have loaded. A second class answers only the list page, so opening a template hits a
 * 404, and the test expects that error on screen.
 */
package com.welnezo.telugutemplatesraja.ui.details

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.StandInApi
import com.welnezo.telugutemplatesraja.TestApi
import com.welnezo.telugutemplatesraja.apiPort
import com.welnezo.telugutemplatesraja.favouriteRows
import com.welnezo.telugutemplatesraja.idleFor
import com.welnezo.telugutemplatesraja.json
import com.welnezo.telugutemplatesraja.templatesPage
import com.welnezo.telugutemplatesraja.waitFor
import com.welnezo.telugutemplatesraja.waitForDescription
import com.welnezo.telugutemplatesraja.waitForText
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplateDetailsScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    /**
     * A getter, so the port is read when a test uses it, after the rules have started.
     */
    private val imageUrl get() = "http://localhost:${apiPort()}/media/templates/1.png"

    private fun openFirstTemplate() {
        compose.waitForText("Shocked Uncle")
        compose.onNodeWithText("Shocked Uncle").performClick()
        // Waiting for the author line confirms the details screen has loaded, not just the list.
        compose.waitForText("By Team 2")
        // The screen reads the stored favourite status once the template is shown.
        compose.idleFor(500)
    }

    @Test
    fun cardOpensDetailsWithFavouriteToggleAndBack() {
        openFirstTemplate()
        compose.onNodeWithText("Shocked Uncle").assertExists()
        compose.onNodeWithText("Categories: Comedy").assertExists()

        // Each tap flips the icon's description, and the stored favourites follow, going from one
        // row back to zero.
        compose.onNodeWithContentDescription("Add to favorites").performClick()
        compose.waitForDescription("Remove from favorites")
        assertEquals(1, favouriteRows(compose.activity).size)
        compose.onNodeWithContentDescription("Remove from favorites").performClick()
        compose.waitForDescription("Add to favorites")
        assertEquals(0, favouriteRows(compose.activity).size)

        compose.onNodeWithContentDescription("Back").performClick()
        // A different home card showing means Back returned to the list.
        compose.waitForText("Smiling Boss")
    }

    @Test
    fun saveEnqueuesTheImageIntoPictures() {
        openFirstTemplate()
        compose.onNodeWithText("Save to Device").performScrollTo().performClick()

        // Robolectric's shadow records enqueued requests, so the test reads the request back
        // without downloading anything.
        val downloads = shadowOf(compose.activity.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse(imageUrl), request.uri)
        // The destination path must pass through the Pictures directory; on failure the message
        // prints the full destination.
        assertTrue(request.destination.toString(), request.destination.path!!.contains("/${Environment.DIRECTORY_PICTURES}/"))
    }

    @Test
    fun shareOffersTheImageFileThroughTheChooser() {
        openFirstTemplate()
        compose.onNodeWithText("Share").performScrollTo().performClick()

        val activity = shadowOf(compose.activity)
        // The chooser is not started at once after the click, so the test polls for it.
        compose.waitFor { activity.peekNextStartedActivity() != null }
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        // The bytes read through the content resolver must equal the bytes the server serves at
        // the image URL.
        val shared = compose.activity.contentResolver.openInputStream(stream)!!.use { it.readBytes() }
        assertArrayEquals(URL(imageUrl).readBytes(), shared)
    }
}

/** The list names a template that the server no longer has. */
@RunWith(RobolectricTestRunner::class)
class TemplateDetailsNotFoundTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Only the first page of the list is answered. Every other path, including the template's
     * details, gets a 404 with a JSON body.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestApi { request ->
        if (request.path == "/api/images/?page=1") templatesPage(mapOf(999 to "Gone One"))
        else json("""{"detail":"Not found."}""", 404)
    }).around(compose)

    @Test
    fun unknownTemplateShowsTheError() {
        compose.waitForText("Gone One")
        compose.onNodeWithText("Gone One").performClick()
        // The error text contains "HTTP 404" inside a longer message, so it is matched as a
        // substring.
        compose.waitFor { compose.onAllNodes(hasText("HTTP 404", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }
}
