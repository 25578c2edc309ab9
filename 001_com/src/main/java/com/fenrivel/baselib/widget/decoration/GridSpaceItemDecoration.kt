/*
 * Adds spacing around RecyclerView grid items, and getItemOffsets picks the vertical or horizontal
 * helper by orientation. In each helper, the first spanCount positions and the last spanCount
 * positions get edge insets on the axis across the lines. Insets along each line come from the
 * item's column, so each item's pair of insets sums to spacing. All settings are public fields
 * read on every call.
 */
package com.fenrivel.baselib.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import mathutil.MathUtils

class GridSpaceItemDecoration : RecyclerView.ItemDecoration() {
    var spacing = 0f //item spacing
    var topPadding = 0
    var bottomPadding = 0
    var leftPadding = 0
    var rightPadding = 0
    var edgeOffset = 0
    var innerOffset = 0
    var spanCount = 0
    var orientation = RecyclerView.HORIZONTAL
    var rightEdgeOffset = 0
    var lastLineOffset = 0

    /**
     * 处理水平分割线
     *
     * @param outRect
     * @param itemCount
     * @param itemPos
     */
    private fun getHorizontalOffsets(outRect: Rect, itemCount: Int, itemPos: Int) {
        val column = itemPos % spanCount
        val top = topPadding + column * (bottomPadding - spacing)
        outRect.top = MathUtils.round(top)
        outRect.bottom = MathUtils.round(spacing - top)
        if (itemPos in 0..<spanCount) {
            outRect.left = leftPadding
        } else {
            outRect.left = edgeOffset
        }
        val rightCount = itemCount - spanCount
        if (rightCount.coerceAtLeast(spanCount) <= itemPos && itemPos < itemCount) {
            outRect.right = rightEdgeOffset
        } else {
            outRect.right = edgeOffset
        }
    }

    /**
     * 处理垂直分割线
     *
     * @param outRect
     * @param itemCount
     * @param itemPos
     */
    private fun getVerticalOffsets(outRect: Rect, itemCount: Int, itemPos: Int) {
        val top: Int
        val bottom: Int
        if (itemPos in 0..<spanCount) {
            top = topPadding
        } else {
            top = innerOffset
        }
        val bottomCount = itemCount - spanCount
        // This covers the last spanCount positions but never the first row: with spanCount 3 and
        // itemCount 5, positions 3 and 4 get lastLineOffset, while with itemCount 3 none do.
        if (bottomCount.coerceAtLeast(spanCount) <= itemPos && itemPos < itemCount) {
            bottom = lastLineOffset
        } else {
            bottom = innerOffset
        }
        outRect.top = top
        outRect.bottom = bottom
        val column = itemPos % spanCount
        // The gap between adjacent columns comes out as rightPadding; with spanCount 3, spacing
        // 20, leftPadding 20 and rightPadding 10, the left insets are 20, 10, 0 and the right
        // insets 0, 10, 20.
        val left = leftPadding + column * (rightPadding - spacing)
        outRect.left = MathUtils.round(left)
        outRect.right = MathUtils.round(spacing - left)
    }

    /**
     * 重写这个方法可以设置每个Item的偏移量的大小
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: androidx.recyclerview.widget.RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // This also keeps the modulo in the helpers from dividing by zero.
        if (spanCount <= 0) {
            return
        }
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount

        // 这是当前item 的位置。
        val position = parent.getChildAdapterPosition(view)
        // An item with no adapter position keeps the zero offsets set by super.
        if (position == RecyclerView.NO_POSITION) {
        } else {
            // 处理竖直的间隔线。
            if (orientation == RecyclerView.VERTICAL) {
                getVerticalOffsets(outRect, itemCount, position)
            } else {
                getHorizontalOffsets(outRect, itemCount, position)
            }
        }
    }
}
