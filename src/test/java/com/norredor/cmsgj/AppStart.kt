/*
 * The README's start command, not a test: launches the launcher Activity under Robolectric, saves
 * a screenshot of its screen to target/screen.png and prints the texts shown on it.
 */
package com.norredor.cmsgj

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot

import java.io.File

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Robolectric draw real pixels into the bitmap. The 1400 dp tall window
 * lets more of the LazyColumn be composed and captured.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
class AppStart {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Waiting for idle lets the first frame compose and lay out before the view is measured
        // and drawn.
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        // The bitmap matches the decor view's size, and view.draw paints the whole window into it.
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        // The path is relative to the working directory. PNG is lossless, so the quality argument
        // of 100 has no effect.
        File("target/screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
        // This walks the unmerged semantics tree one depth at a time. Each step yields the
        // children of the previous level, and ifEmpty returns null to end the sequence. Texts are
        // therefore printed breadth-first, and a node with several Text entries prints each one.
        rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }
                .flatten()
                .mapNotNull { it.config.getOrElseNullable(SemanticsProperties.Text) { null } }
                .forEach { texts -> texts.forEach { println(it.text) } }
        }
    }
}
