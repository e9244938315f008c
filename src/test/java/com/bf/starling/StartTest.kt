/*
 * Smoke test for the app's launch. It builds SplashActivity, draws its window into a bitmap saved
 * as target/screenshots/splash.png, and prints every visible text. It passes when at least one
 * text is shown and the PNG is not empty.
 */
package com.bf.starling

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bf.starling.activity.login.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The start: the backend stand-in, App and the launcher SplashActivity; prints the screen's texts and writes a PNG of it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val decor = activity.window.decorView
        // The window may not have been sized yet, so the bitmap is at least 480 x 800 and can
        // always be drawn into.
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(480), decor.height.coerceAtLeast(800), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        // mkdirs creates target/screenshots if it is missing, so the write below doesn't fail on a
        // fresh build.
        val png = File("target/screenshots/splash.png").apply { parentFile.mkdirs() }
        FileOutputStream(png).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val shown = texts(activity)
        println("Starling is up (backend at ${backend.serverUrl()}); SplashActivity shows:")
        shown.forEach { println("  $it") }
        println("screenshot: ${png.absolutePath}")
        assertTrue(shown.isNotEmpty() && png.length() > 0)
    }
}
