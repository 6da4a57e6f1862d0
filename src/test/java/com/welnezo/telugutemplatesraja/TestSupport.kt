/*
 * Supports Robolectric UI tests that talk to a local HTTP server and wait for the app. Both server
 * rules bind the very port named in the app's api_base_url resource, so the app's Retrofit client
 * reaches them unchanged. waitFor and its wrappers step the paused main looper until a UI
 * condition holds. The remaining helpers find views in a tree and read the favourites table
 * straight from the database file.
 */
package com.welnezo.telugutemplatesraja

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import apiserver.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The port of the app's api_base_url setting. */
fun apiPort(): Int = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port

/** The API stand-in (stubs/api-server) on the app's port, around each test. */
class StandInApi : ExternalResource() {
    /**
     * Set in before and used only in after, which JUnit runs in that order around each test.
     */
    private lateinit var server: ApiServer
    override fun before() {
        // The data file path is relative to the working directory of the test run.
        server = ApiServer(File("stubs/api-server/data.json"), apiPort()).start()
    }
    override fun after() = server.stop()
}

/** A test's own server on the app's port, answering each request with [respond]. */
class TestApi(private val respond: (RecordedRequest) -> MockResponse) : ExternalResource() {
    private val server = MockWebServer()
    override fun before() {
        // The dispatcher is set before start, so even the first request is answered by respond.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = respond(request)
        }
        // Both rules bind the same fixed port, so they cannot both be active in one test.
        server.start(apiPort())
    }
    override fun after() = server.shutdown()
}

/**
 * For example, json("{}", 500) gives an HTTP 500 response whose body is {}.
 */
fun json(body: String, status: Int = 200) = MockResponse().setResponseCode(status).setBody(body)

/** A page of the API's templates, given as id to name, with its [next] link. */
fun templatesPage(names: Map<Int, String>, next: String? = null) = json("""{"count":${names.size},
    "next":${next?.let { "\"$it\"" }},"previous":null,"results":[${names.entries.joinToString(",") { (id, name) -> """{"id":$id,
    "name":"$name","image_url":"","author":"","categories":[],"tags":"","description":null,
    "date_created":"","date_modified":""}""" }}]}""")

/** Runs the main looper, with its clock, until [condition] holds; network answers arrive meanwhile. */
fun ComposeTestRule.waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    // The deadline is wall-clock time, so the default 15 000 ms means real seconds, however far
    // the looper clock moves.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        waitForIdle()
        if (condition()) return
        // Once the deadline has passed, check throws IllegalStateException with this message.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // Each pass moves the main looper's clock 100 ms and runs whatever falls due, so delayed
        // posts fire.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The short real sleep lets network threads deliver their answers to the main looper.
        Thread.sleep(10)
    }
}

/** Lets the app run for [ms] of real time, as a person who waits would. */
fun ComposeTestRule.idleFor(ms: Long) {
    // Each pass advances the looper 100 ms but sleeps only about 10 ms, so the app's timers can
    // run well ahead of the wall clock during this wait.
    val until = System.currentTimeMillis() + ms
    waitFor { System.currentTimeMillis() > until }
}

/** Whether a node shows [text]. */
fun ComposeTestRule.shows(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/**
 * Polls until some node's text equals this string exactly.
 */
fun ComposeTestRule.waitForText(text: String) = waitFor { shows(text) }

/** The vertically scrolling template grid on screen. */
fun ComposeTestRule.grid() = onNode(hasScrollToIndexAction() and keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

/**
 * Polls until some node carries exactly this content description.
 */
fun ComposeTestRule.waitForDescription(description: String) =
    waitFor { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

/** The views of type [T] under [root]. */
inline fun <reified T : View> viewsOf(root: View): List<T> = allViews(root).filterIsInstance<T>()

/**
 * Depth-first, parent before children: a root group with children A (holding C) and B gives [root,
 * A, C, B].
 */
fun allViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

/** The stored favourites as "id date_created date_modified", read from the app's database file. */
fun favouriteRows(context: Context): List<String> {
    // The path comes from the app's own context, so it names the file the app writes under that
    // database name.
    val path = context.getDatabasePath("meme_templates_database").path
    // use closes the database and the cursor even if the query throws. generateSequence stops at
    // the first null, which comes when the cursor has no more rows; a row with id 5 reads "5 "
    // followed by its two date strings.
    return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT id, date_created, date_modified FROM favorite_templates", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getInt(0)} ${c.getString(1)} ${c.getString(2)}" else null }.toList()
        }
    }
}
