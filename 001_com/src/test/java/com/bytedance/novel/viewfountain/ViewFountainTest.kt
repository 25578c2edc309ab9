package com.bytedance.novel.viewfountain

import android.app.Activity
import com.bytedance.novel.viewfountain.core.FountainView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewFountainTest {
    /** A layout the app would declare for preloading, listed in the test resources (the first commit declares none). */
    class DialogLayoutBuilder : FountainView.Builder {
        override fun viewTag(): String = "select_dialog_item"

        override fun build(): FountainView = FountainView(viewTag(), android.R.layout.select_dialog_item)
    }

    @Test
    fun theLaunchRegistersTheCollectedViewsWhosePreloadIsHandedOutOnce() {
        // The start's view-preload task initialised ViewFountain with the collected builders.
        val view = ViewFountain.getFountainView("select_dialog_item")
        assertFalse(view.hasCacheView())
        view.preloadView()
        assertTrue(view.hasCacheView())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cached = ViewFountain.cache.poll("select_dialog_item")
        ViewFountain.cache.put("select_dialog_item", cached!!)
        assertSame(cached, view.getView(activity))
        assertFalse(view.hasCacheView())
    }
}
