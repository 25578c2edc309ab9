/*
 * Measures the offsets that two item decorations give to RecyclerView children. The offsets helper
 * builds a fresh activity and RecyclerView on each call and lays out count items of full width and
 * 20 px height. It then reads back each child's left, top, right and bottom decoration sizes from
 * the layout manager, in child order. Each case compares those sizes against the values worked out
 * from the decoration's settings.
 */
package com.fenrivel.baselib.widget.decoration

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecorationTest {

    /**
     * The returned Rect fields hold the four decoration sizes, not coordinates. Building a new
     * activity per call keeps the two decorations from sharing a RecyclerView.
     */
    private fun offsets(manager: RecyclerView.LayoutManager, decoration: RecyclerView.ItemDecoration, count: Int): List<Rect> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 20) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        activity.setContentView(recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until recyclerView.childCount).map { i ->
            val child = recyclerView.getChildAt(i)
            Rect(manager.getLeftDecorationWidth(child), manager.getTopDecorationHeight(child),
                manager.getRightDecorationWidth(child), manager.getBottomDecorationHeight(child))
        }
    }

    @Test
    fun decorationsSpaceItemsAndEdges() {
        // Spaces: 9 px between items (4 + 4, odd values lose one), 6 before the first and 8 after the last.
        val spaces = offsets(LinearLayoutManager(null), SpacesItemDecoration(9, 6, 8), 3)
        // LinearLayoutManager(null) is vertical by default, so all offsets are top and bottom, and
        // left and right stay 0.
        assertEquals(listOf(Rect(0, 6, 0, 4), Rect(0, 4, 0, 4), Rect(0, 4, 0, 8)), spaces)

        // Grid of 3 columns, 6 items: spacing 4 split across columns, first and last rows get their own offsets.
        val grid = GridSpaceItemDecoration().apply {
            spanCount = 3; orientation = RecyclerView.VERTICAL; spacing = 4f; rightPadding = 6
            topPadding = 10; innerOffset = 2; lastLineOffset = 12
        }
        // Six items in three columns make two rows: indexes 0 to 2 form the first row and 3 to 5
        // the last.
        val cells = offsets(GridLayoutManager(null, 3), grid, 6)
        // Cell 0 is the first column of the first row: left 0, right 4, top from topPadding 10,
        // bottom from innerOffset 2.
        assertEquals(Rect(0, 10, 4, 2), cells[0])
        // Cell 4 is the middle column of the last row: 2 on each side, top innerOffset 2, bottom
        // lastLineOffset 12.
        assertEquals(Rect(2, 2, 2, 12), cells[4])
        // Cell 5 is the last column of the last row: left 4, right 0, and the same top and bottom
        // as cell 4.
        assertEquals(Rect(4, 2, 0, 12), cells[5])
    }
}
