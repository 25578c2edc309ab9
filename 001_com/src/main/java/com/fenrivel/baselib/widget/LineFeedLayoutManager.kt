/*
 * Arranges RecyclerView items in rows, left to right, wrapping to a new row when the next item
 * would pass the layout width. Each pass scraps all views, then measures and places every position
 * in order while tracking the tallest item of the current row. It stops early once maxLines rows
 * are full, when maxLines is above zero.
 */
package com.fenrivel.baselib.widget

import androidx.recyclerview.widget.RecyclerView

class LineFeedLayoutManager(private val maxLines: Int = -1) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        detachAndScrapAttachedViews(recycler)
        val availableWidth = width
        var offsetX = 0
        var offsetY = 0
        var currentLineHeight = 0
        var lineCount = 1

        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            offsetX += width
            // Width 300 with items 100, 120 and 90 wide: offsetX reaches 310 at the third item, so
            // that item wraps and is placed at x 0..90 on the next row.
            if (offsetX <= availableWidth) {
                layoutDecorated(view, offsetX - width, offsetY, offsetX, offsetY + height)
                currentLineHeight = currentLineHeight.coerceAtLeast(height)
            } else {
                if (currentLineHeight == 0) {
                    currentLineHeight = height
                }
                lineCount += 1
                // With maxLines 2, the item that would open row 3 is removed and later positions
                // are never fetched; -1 or 0 leaves the range empty, so rows are unlimited.
                if (maxLines in 1..<lineCount) {
                    removeView(view)
                    break
                }
                offsetX = width
                offsetY += currentLineHeight
                currentLineHeight = height
                layoutDecorated(view, 0, offsetY, offsetX, offsetY + height)
            }
        }
    }

    override fun isAutoMeasureEnabled() = true
}
