/*
 * Checks that an activity built on AbsViewFountainActivity takes a view that ViewFountain has
 * already preloaded. The builder maps the key select_dialog_singlechoice to a framework layout.
 * The page returns the same key from getViewKey and then calls setContentView with that layout.
 * The test preloads the view, takes it out of the cache to keep a reference, puts it back, opens
 * the page and searches the page's view tree for that exact instance.
 */
package com.fenrivel.novel.base

import android.view.ViewGroup
import com.bytedance.novel.viewfountain.ViewFountain
import com.bytedance.novel.viewfountain.core.FountainView
import com.fenrivel.novel.base.view.fountain.AbsViewFountainActivity
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewFountainActivityTest {
    /** A page's layout that ViewFountain preloads, listed in the test resources (the first commit declares none). */
    class ItemLayoutBuilder : FountainView.Builder {
        override fun viewTag(): String = "select_dialog_singlechoice"

        override fun build(): FountainView = FountainView(viewTag(), android.R.layout.select_dialog_singlechoice)
    }

    class FountainPage : AbsViewFountainActivity() {
        override fun getViewKey(): String = "select_dialog_singlechoice"

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(android.R.layout.select_dialog_singlechoice)
        }
    }

    @Test
    fun aPageTakesItsPreloadedLayoutAndReportsTheCacheHit() {
        // The start's view-preload task initialised ViewFountain with the collected builders.
        ViewFountain.getFountainView("select_dialog_singlechoice").preloadView()
        // poll removes the entry, so the put on the next line is needed or the page would find the
        // key missing.
        val cached = ViewFountain.cache.poll("select_dialog_singlechoice")!!
        ViewFountain.cache.put("select_dialog_singlechoice", cached)

        val page = Robolectric.buildActivity(FountainPage::class.java).setup().get()
        // This is a recursive depth-first search by identity, so a newly inflated copy of the
        // layout does not count as a match.
        fun holds(view: android.view.View): Boolean =
            view === cached || (view is ViewGroup && (0 until view.childCount).any { holds(view.getChildAt(it)) })
        assertTrue(holds(page.window.decorView))
        val report = AppLog.getEvents().last { it.name == "view_fountain_inflate" }.params
        // Both the cache_hit and is_preload flags of the newest inflate event must be true.
        assertEquals(listOf(true, true), listOf(report.getBoolean("cache_hit"), report.getBoolean("is_preload")))
    }
}
