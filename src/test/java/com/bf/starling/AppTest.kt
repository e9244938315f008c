package com.bf.starling

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bf.starling.backend.BackendServer
import com.bf.starling.constant.AppConstants
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the job tests: the backend stand-in on a free port of 127.0.0.1, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        System.setProperty("starling.server.port", System.getProperty("starling.server.port", "0"))
        System.setProperty("starling.websocket.port", System.getProperty("starling.websocket.port", "0"))
        backend = BackendServer.start()
        backend.reset()
        AppConstants.SERVER_URL = backend.serverUrl()
        AppConstants.WEBSOCKET_URL = backend.websocketUrl()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun await(what: String = "the result", timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; last toast: ${lastToast()}")
            Thread.sleep(10)
        }
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun awaitToast(text: String) = await("toast '$text'") { lastToast() == text }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
