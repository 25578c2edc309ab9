/*
 * Spaces items in a single-direction list. Each interior side gets half of spacing, the first
 * item's leading side gets edgeSpacing and the last item's trailing side gets endEdgeSpacing, and
 * each edge can be switched off.
 */
package com.fenrivel.baselib.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 分割线，支持横向 纵向
 */
class SpacesItemDecoration(
    private val spacing: Int,
    private val edgeSpacing: Int = 0,
    private val endEdgeSpacing: Int = 0,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {
    var includeStart = true
    private var includeEnd = true

    fun setIncludeEnd(includeEnd: Boolean) {
        this.includeEnd = includeEnd
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Holds the adapter's total item count, used to find the last position; with no adapter,
        // no offsets are set.
        val spanCount = parent.adapter?.itemCount ?: return

        // The shift floors odd values: spacing 9 gives 4 per side, so neighbours end up 8 apart.
        val halfSpacing = spacing shr 1

        if (orientation == RecyclerView.VERTICAL) {
            outRect.top =
                if (position == 0) (if (includeStart) edgeSpacing else 0) else halfSpacing
            outRect.bottom =
                if (position == spanCount - 1) (if (includeEnd) endEdgeSpacing else 0) else halfSpacing
        }

        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = if (position == 0) (if (includeStart) edgeSpacing else 0) else halfSpacing
            outRect.right =
                if (position == spanCount - 1) (if (includeEnd) endEdgeSpacing else 0) else halfSpacing
        }


    }
}
