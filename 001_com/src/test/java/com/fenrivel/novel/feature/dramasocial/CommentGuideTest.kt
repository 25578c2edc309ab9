/*
 * Checks the comment guide shown over a comment icon together with an animation view. The activity
 * places the icon at a fixed margin and the hidden animation view in a frame, then is made visible
 * and focused. The main looper is drained so layout has run before the service measures anything.
 * The test then advances the looper's clock to trigger the delayed check, hides the guide and asks
 * again for another series.
 */
package com.fenrivel.novel.feature.dramasocial

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.dramasocial.api.guide.ICommentGuideService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommentGuideTest {
    @Test
    fun theGuideShowsOnceOnAVisibleCommentIcon() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val icon = ImageView(activity)
        val lottie = LottieAnimationView(activity).apply { visibility = View.GONE }
        activity.setContentView(FrameLayout(activity).apply {
            // At 60 by 60 with left 100 and top 300, the icon has a real position on screen once
            // layout has run.
            addView(icon, FrameLayout.LayoutParams(60, 60).apply { leftMargin = 100; topMargin = 300 })
            addView(lottie, FrameLayout.LayoutParams(60, 60))
        })
        controller.visible().windowFocusChanged(true)
        // Idling the looper lets pending layout passes finish before the guide's check.
        ShadowLooper.idleMainLooper()
        val service = ServiceManager.getService(ICommentGuideService::class.java)

        service.checkShowGuide(icon, lottie, "v1")
        // The check runs a second later.
        assertFalse(service.isShowing())
        // Advancing the looper clock by 1000 ms runs the delayed check.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertTrue(service.isShowing())
        assertTrue(service.hadShown())
        // Showing the guide makes the animation view visible.
        assertEquals(View.VISIBLE, lottie.visibility)

        service.hideGuide("v1")
        assertFalse(service.isShowing())
        // After hiding, the icon is visible.
        assertEquals(View.VISIBLE, icon.visibility)
        // Shown once: another series does not bring it back.
        service.checkShowGuide(icon, lottie, "v2")
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        // hadShown is already true, so the check for v2 does not show the guide.
        assertFalse(service.isShowing())
    }
}
