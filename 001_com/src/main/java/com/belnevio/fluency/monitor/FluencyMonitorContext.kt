/*
 * Collects per-node timings into MonitorTracer objects for one page. traceNode measures a block
 * with uptimeMillis and records the elapsed time even when the block throws, while recordNode
 * drops every timing whenever the config is disabled.
 */
package com.belnevio.fluency.monitor

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.WeakHashMap
import monitormodel.MonitorConfig2
import monitormodel.MonitorNode
import monitormodel.MonitorTracer

/**
 * Times list work (holder creation, binds, layout steps) for one page while its config is enabled.
 */
class FluencyMonitorContext(val lifecycleOwner: LifecycleOwner?, private val config: MonitorConfig2) {

    /**
     * Weak keys let holders be garbage-collected once nothing else holds them.
     */
    private val attachedHolders: MutableSet<RecyclerView.ViewHolder> =
        Collections.newSetFromMap(WeakHashMap())

    fun isEnabled(): Boolean = config.enabled

    fun isEnabled(tracer: MonitorTracer): Boolean = isEnabled() && tracer.nodes.isNotEmpty()

    /**
     * A null node set gives a tracer with no nodes, which isEnabled(tracer) treats as disabled.
     */
    fun createTracer(name: String, nodes: Set<MonitorNode>?): MonitorTracer = MonitorTracer(name, nodes.orEmpty())

    fun attachHolder(holder: RecyclerView.ViewHolder) {
        attachedHolders.add(holder)
    }

    fun recordNode(tracer: MonitorTracer, node: MonitorNode, duration: Long) {
        if (isEnabled()) {
            tracer.record(node, duration)
        }
    }

    fun <T> traceNode(tracer: MonitorTracer, node: MonitorNode, block: () -> T): T {
        val start = SystemClock.uptimeMillis()
        try {
            return block()
        } finally {
            recordNode(tracer, node, SystemClock.uptimeMillis() - start)
        }
    }
}
