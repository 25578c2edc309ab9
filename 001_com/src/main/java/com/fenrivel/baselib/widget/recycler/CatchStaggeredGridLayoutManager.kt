/*
 * Staggered grid layout manager that catches any exception thrown while the scroll state changes
 * and logs it instead of letting it propagate.
 */
package com.fenrivel.baselib.widget.recycler

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import util.Logger

class CatchStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    override fun onScrollStateChanged(state: Int) {
        try {
            super.onScrollStateChanged(state)
        } catch (e: Exception) {
            Logger.log("CatchStaggered","e = $e")
        }
    }

    companion object

}
