/*
 * Lays out a vertical PagerLayoutManager in a Robolectric activity, with five items that each fill
 * the screen and one extra layout page. A listener records the first-attach event and each settled
 * page. After each layout change the main looper is idled, so the queued layout passes run before
 * the assertions read child positions. The settle report for position 3 then comes from an idle
 * scroll state passed in by hand.
 */
package com.fenrivel.baselib.adapter.recycler.layoutmanager

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pager.PageScrollListener

@RunWith(RobolectricTestRunner::class)
class PagerLayoutManagerTest {

    @Test
    fun laysOutWholePagesAndReportsTheSettledPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set on the instance before setup(), so it is in place when
            // AppCompatActivity's onCreate requires an AppCompat theme.
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val recyclerView = RecyclerView(activity)
        val manager = PagerLayoutManager(activity, RecyclerView.VERTICAL)
        val events = mutableListOf<String>()
        manager.setPageListener(object : PageScrollListener {
            override fun onFirstPageAttached() { events += "first" }
            override fun onDragStart(position: Int) {}
            override fun onPageSettled(position: Int, isBottom: Boolean, delta: Int) { events += "settled $position" }
            override fun onPageDetached(forward: Boolean, position: Int) {}
        })
        // One extra page means the page after the visible one is laid out too, which is why
        // childCount is 2 after the first layout.
        manager.setExtraLayoutPages(1)
        recyclerView.layoutManager = manager
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 5
            // -1 is MATCH_PARENT in both directions, so each item fills the RecyclerView and one
            // item is exactly one page.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        activity.setContentView(recyclerView)
        shadowOf(Looper.getMainLooper()).idle()

        val page = manager.pageSize
        // One page on screen and one laid out ahead of it.
        assertEquals(2, manager.childCount)
        // The second child's top equals pageSize, so pages are stacked edge to edge with no gap.
        assertEquals(page, manager.getChildAt(1)!!.top)

        recyclerView.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idle()
        // The IDLE state is handed to the manager directly, which triggers the settle report for
        // the page now at the top.
        manager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(0, manager.findViewByPosition(3)!!.top)
        // Only the first and last recorded events are compared, so other events in between do not
        // affect the check.
        assertEquals(listOf("first", "settled 3"), listOf(events.first(), events.last()))
    }
}
