package pager

/**
 * Page events of a PagerLayoutManager.
 */
interface PageScrollListener {
    fun onFirstPageAttached()

    fun onDragStart(position: Int)

    /**
     * isBottom is true when the settled page is the adapter's last item; delta is the last scroll
     * step of the drag that led here, or 0.
     */
    fun onPageSettled(position: Int, isBottom: Boolean, delta: Int)

    fun onPageDetached(forward: Boolean, position: Int)
}
