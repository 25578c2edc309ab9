/*
 * Offsets and drawing share before(), which picks the drawable ahead of each item: the first
 * drawable at position 0 when showFirst is set, otherwise the ordinary divider. The last drawable
 * is added after the final item when showLast is set. Sizes come from each drawable's intrinsic
 * width or height along the orientation, so getItemOffsets reserves exactly the space that onDraw
 * paints into.
 */
package com.fenrivel.baselib.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider between the items of a list, with its own drawables before the first and after the
 * last item when those are shown.
 */
class DividerItemDecorationFixed(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null
    private var firstDivider: Drawable? = null
    private var lastDivider: Drawable? = null
    private var showFirst = false
    private var showLast = false

    fun setDrawable(drawable: Drawable?) { divider = drawable }
    fun setFirstDrawable(drawable: Drawable?) { firstDivider = drawable }
    fun setLastDrawable(drawable: Drawable?) { lastDivider = drawable }
    fun setShowFirst(show: Boolean) { showFirst = show }
    fun setShowLast(show: Boolean) { showLast = show }

    private fun size(d: Drawable?): Int =
        if (d == null) 0 else if (orientation == RecyclerView.HORIZONTAL) d.intrinsicWidth else d.intrinsicHeight

    /**
     * With showFirst off, position 0 gets no leading space at all, not the ordinary divider.
     */
    private fun before(position: Int): Drawable? = if (position == 0) (if (showFirst) firstDivider else null) else divider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val last = position == state.itemCount - 1 && showLast
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(size(before(position)), 0, if (last) size(lastDivider) else 0, 0)
        } else {
            // Example with a 2px-high divider: item 3 of 10 gets top 2, bottom 0; with showLast
            // and a 4px last drawable, item 9 also gets bottom 4.
            outRect.set(0, size(before(position)), 0, if (last) size(lastDivider) else 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            draw(c, child, before(position), true)
            if (position == state.itemCount - 1 && showLast) draw(c, child, lastDivider, false)
        }
    }

    private fun draw(c: Canvas, child: View, d: Drawable?, leading: Boolean) {
        d ?: return
        val s = size(d)
        if (orientation == RecyclerView.HORIZONTAL) {
            // A leading drawable fills the gap just before the child, and a trailing one starts at
            // the child's far edge, matching the offsets.
            val left = if (leading) child.left - s else child.right
            d.setBounds(left, child.top, left + s, child.bottom)
        } else {
            val top = if (leading) child.top - s else child.bottom
            d.setBounds(child.left, top, child.right, top + s)
        }
        d.draw(c)
    }
}
