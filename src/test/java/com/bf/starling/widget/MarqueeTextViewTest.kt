/*
 * Checks under Robolectric that a MarqueeTextView built with the app's resources reports itself
 * focused without any focus request, so its marquee can run, and that it shows the app name.
 */
package com.bf.starling.widget

import android.text.TextUtils
import com.bf.starling.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarqueeTextViewTest {
    @Test
    fun marqueeRunsWithoutFocusUnderTheAppsResources() {
        val app = RuntimeEnvironment.getApplication()
        val view = MarqueeTextView(app)
        view.ellipsize = TextUtils.TruncateAt.MARQUEE
        view.text = app.getString(R.string.app_name)
        assertTrue(view.isFocused)
        assertEquals("Starling", view.text.toString())
    }
}
