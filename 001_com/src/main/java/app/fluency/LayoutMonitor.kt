/*
 * Holds a tracer built by the monitor context for the layout manager's class name, with the four
 * step nodes below. monitorView and monitorIndex both lead to monitor, which times the block only
 * when a context is set, the step name matches a node and the context reports the tracer enabled;
 * in every other case the block just runs.
 */
package app.fluency

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnevio.fluency.monitor.FluencyMonitorContext
import monitormodel.MonitorNode
import monitormodel.MonitorTracer

/**
 * Times the add, remove, measure and layout steps of a layout manager once a monitor context reaches it.
 */
class LayoutMonitor(private val layoutManager: RecyclerView.LayoutManager) {
    private var monitorContext: FluencyMonitorContext? = null
    private var tracer: MonitorTracer? = null

    fun onFluencyMonitored(monitorContext: FluencyMonitorContext?, recyclerView: RecyclerView) {
        this.monitorContext = monitorContext
        // A null context clears the tracer too, so later steps run untimed.
        tracer = monitorContext?.createTracer(layoutManager.javaClass.simpleName, STEPS)
    }

    fun monitorView(view: View?, step: String, block: () -> Unit) = monitor(step, block)

    fun monitorIndex(index: Int, step: String, block: () -> Unit) = monitor(step, block)

    private fun monitor(step: String, block: () -> Unit) {
        // Read once into locals so the checks and the trace use the same context and tracer.
        val context = monitorContext
        val tracer = tracer
        val node = tracer?.findNode(step)
        // A step name that is not in STEPS finds no node and runs untimed.
        if (context == null || node == null || !context.isEnabled(tracer)) {
            block()
            return
        }
        context.traceNode(tracer, node, block)
    }

    private companion object {
        /**
         * These names must match the step strings that callers pass in.
         */
        val STEPS = setOf(
            MonitorNode("addViewToRv"),
            MonitorNode("removeViewFromRv"),
            MonitorNode("layoutDecoratedWithMargins"),
            MonitorNode("measureChildWithMargins"),
        )
    }
}
