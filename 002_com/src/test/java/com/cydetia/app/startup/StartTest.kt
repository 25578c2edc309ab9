/*
 * Launches MainActivity three times to check the start cover, an ImageView on top of the decor
 * view. The cover must show a drawable and outlive setContentView. It must then be removed in
 * three cases: by a back press, which also finishes the activity; by the JS call
 * CydetiaStartup.dismiss, which leaves the activity running; and by destroy.
 */
package com.cydetia.app.startup

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.cydetia.app.MainActivity
import com.cydetia.app.call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun launch() = Robolectric.buildActivity(
        MainActivity::class.java,
        org.robolectric.RuntimeEnvironment.getApplication().let {
            it.packageManager.getLaunchIntentForPackage(it.packageName)
        },
    ).setup()

    /**
     * Only the decor view's last child counts, so this gives null once the cover is removed or
     * once another view is added above it.
     */
    private fun cover(activity: MainActivity): ImageView? =
        (activity.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) as? ImageView }

    @Test
    fun coverIsUpAtStartAndBackJsAndDestroyTakeItDown() {
        val back = launch().get()
        assertTrue(cover(back)!!.drawable != null)
        // Replacing the content view must leave the cover in place.
        back.setContentView(FrameLayout(back))
        assertTrue(cover(back) != null)
        back.onBackPressed()
        assertNull(cover(back))
        assertTrue(back.isFinishing)

        val js = launch().get()
        assertEquals(true, call("CydetiaStartup", "dismiss").value)
        assertNull(cover(js))
        assertFalse(js.isFinishing)

        val destroyed = launch()
        // The reference is taken before destroy so that its parent can be checked afterwards.
        val view = cover(destroyed.get())!!
        destroyed.pause().stop().destroy()
        assertNull(view.parent)
    }
}
