/*
 * A LinearLayoutManager that runs child add, remove, measure and layout calls through a
 * LayoutMonitor. Each super call is wrapped in a block and given an action name. The adapter's
 * monitor context reaches the monitor through onFluencyMonitored, which AbsMonitorRvAdapter calls
 * when it is attached with a non-null context.
 */
package com.belnevio.fluency.monitor.recyclerview.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fluency.FluencyRecyclerCallback
import app.fluency.LayoutMonitor
import com.belnevio.fluency.monitor.FluencyMonitorContext

open class MonitorLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
) : LinearLayoutManager(
    context,
    orientation,
    reverseLayout,
),
    FluencyRecyclerCallback {

    /**
     * Created on first use and shared by every override, so all actions report to one monitor.
     */
    val layoutMonitor: LayoutMonitor by lazy { LayoutMonitor(this) }

    override fun removeView(view: View?) {
        layoutMonitor.monitorView(view, "removeViewFromRv") { super.removeView(view) }
    }

    /**
     * Removal by index uses the same action name as removeView, so both removal paths are reported
     * together.
     */
    override fun removeViewAt(index: Int) {
        layoutMonitor.monitorIndex(index, "removeViewFromRv") {
            super.removeViewAt(index)
        }
    }

    override fun addView(child: View?, index: Int) {
        layoutMonitor.monitorView(child, "addViewToRv") { super.addView(child, index) }
    }

    /**
     * Passes a null context through as is; any handling of it is left to LayoutMonitor.
     */
    override fun onFluencyMonitored(monitorContext: FluencyMonitorContext?, recyclerView: RecyclerView) {
        layoutMonitor.onFluencyMonitored(monitorContext, recyclerView)
    }

    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        layoutMonitor.monitorView(
            child,
            "layoutDecoratedWithMargins",
        ) { super.layoutDecoratedWithMargins(child, left, top, right, bottom) }
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        layoutMonitor.monitorView(
            child,
            "measureChildWithMargins",
        ) { super.measureChildWithMargins(child, widthUsed, heightUsed) }
    }
}
