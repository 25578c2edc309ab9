/*
 * Lays out two custom widgets in an AppCompat activity built for each test instance. The first,
 * LineFeedLayoutManager, is checked for how it wraps fixed-size items into rows and caps the
 * number of rows. The second, ObservableScrollView, is checked for when it calls onScrollFinished.
 * Every layout or scroll is followed by draining the main looper, since Robolectric runs posted
 * work only when the looper is idled.
 */
package com.fenrivel.baselib.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetLayoutTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }.setup().get()

    /**
     * Runs everything queued on the main looper, including layout passes and posted callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun lineFeedWrapsItemsIntoRowsUpToMaxLines() {
        val recyclerView = RecyclerView(activity)
        // maxLines = 2 caps the layout at two rows, whatever the item count.
        recyclerView.layoutManager = LineFeedLayoutManager(maxLines = 2)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 7
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 40) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // The view is 320 px wide with a wrap-content height, so its height comes from the rows
        // the manager lays out.
        activity.setContentView(recyclerView, ViewGroup.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT))
        idle()

        // Three items fit in 320 px; the seventh would open a third line and is dropped.
        assertEquals(6, recyclerView.childCount)
        val third = recyclerView.getChildAt(2)
        val fourth = recyclerView.getChildAt(3)
        // Item three sits at x = 2 × 100 = 200 on the first row.
        assertEquals(listOf(200, 0), listOf(third.left, third.top))
        // Item four no longer fits in 320 px (300 + 100 > 320), so it opens row two at x 0, y 40
        // (one item height).
        assertEquals(listOf(0, 40), listOf(fourth.left, fourth.top))
        // Two rows of 40 px give the wrap-content height of 80.
        assertEquals(80, recyclerView.height)
    }

    @Test
    fun observableScrollViewReportsOneFinishPerObservation() {
        var finished = 0
        val scrollView = object : ObservableScrollView(activity, null, 0) {
            override fun onScrollFinished() { finished++ }
        }
        scrollView.addView(View(activity), FrameLayout.LayoutParams(100, 2000))
        activity.setContentView(scrollView, ViewGroup.LayoutParams(100, 300))
        idle()
        // What a frame does after a scroll; Robolectric draws no frames.
        val frame = ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
        // Each step scrolls, fires the scroll-changed dispatch, then advances the looper two
        // seconds so any delayed finish check can run.
        val scrollTo = { y: Int ->
            scrollView.scrollTo(0, y)
            frame.invoke(scrollView.viewTreeObserver)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }

        scrollTo(500)
        // Before startObserve, scrolling reports nothing.
        assertEquals(0, finished)

        scrollView.startObserve()
        scrollTo(600)
        scrollTo(700)
        // Two scrolls within one observation produce a single finish.
        assertEquals(1, finished)
        scrollView.startObserve()
        scrollTo(800)
        // A fresh startObserve allows exactly one more report.
        assertEquals(2, finished)
    }
}
