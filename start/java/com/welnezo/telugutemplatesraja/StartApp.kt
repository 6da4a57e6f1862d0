/*
 * Starts the home screen behind StandInApi, using the same rule chain as the UI tests, then saves
 * a picture of it and lists its texts. The fixed 400 by 800 dp xhdpi config, with its scale of 2,
 * makes the window 800 by 1600 pixels on every run.
 */
package com.welnezo.telugutemplatesraja

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app on Robolectric, its Android host here: the API stand-in (stubs/api-server), then
 * the launcher activity. Once the home screen has loaded it writes target/start/home.png and prints
 * the texts on screen. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInApi()).around(compose)

    @Test
    fun start() {
        compose.waitForText("Shocked Uncle")
        // After the first page's text shows, three more seconds of idle time let pending work such
        // as image loads run before drawing.
        compose.idleFor(3_000)

        val view = compose.activity.window.decorView
        // Sized to the laid-out decor view. createBitmap throws if either side is zero, so the
        // view must already have been measured.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The host draws nothing by itself: the first draw starts the images' cross-fade, the
        // second, once it has run, shows them.
        view.draw(Canvas(bitmap))
        compose.idleFor(1_000)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory. parentFile is non-null because the path
        // has folders, and mkdirs creates them if they are missing.
        val png = File("target/start/home.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The unmerged tree lists texts that a merged parent would hide. Each Text entry is a
        // list, hence flatMap.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("Screen written to ${png.path}; texts on screen:")
        texts.forEach { println("  $it") }
    }
}
