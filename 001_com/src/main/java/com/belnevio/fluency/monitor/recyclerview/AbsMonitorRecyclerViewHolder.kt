/*
 * A RecyclerView holder base that times its own creation and binding through a
 * FluencyMonitorContext. bindMonitorContext must run before the lazy context or tracer is first
 * read. Otherwise a context built with MonitorConfig2(false) is fixed for the holder's lifetime.
 * monitorCall finds a node by name, and monitorNodeCall traces the block unless a once-node was
 * already seen on this item view. onBindData forwards to bindData, which subclasses override.
 */
package com.belnevio.fluency.monitor.recyclerview

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.belnevio.fluency.monitor.FluencyMonitorContext
import monitormodel.MonitorConfig2
import monitormodel.MonitorNode
import monitormodel.MonitorTracer

abstract class AbsMonitorRecyclerViewHolder<DATA>(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Set only by bindMonitorContext and read once, when resolvedMonitorContext is first accessed,
     * so binding again later does not change the context in use.
     */
    private var monitorContext: FluencyMonitorContext? = null

    // Uses the bound context, or a disabled one when none was bound.
    private val resolvedMonitorContext: FluencyMonitorContext by lazy {
        monitorContext ?: FluencyMonitorContext(view.context as? LifecycleOwner, MonitorConfig2(false))
    }

    /**
     * Built on first access from tracerName and monitorNodes, so subclass overrides of those must
     * be ready before any monitoring call.
     */
    val monitorTracer: MonitorTracer by lazy {
        resolvedMonitorContext.createTracer(tracerName(), monitorNodes)
    }

    open fun tracerName(): String = this::class.java.simpleName

    open val monitorNodes: Set<MonitorNode>?
        get() = null

    open fun shouldMonitor() = true

    /**
     * Both the context and shouldMonitor must allow it; reading this also creates the lazy tracer.
     */
    fun isMonitoringEnabled() = resolvedMonitorContext.isEnabled(monitorTracer) && shouldMonitor()

    /**
     * The context is stored either way, but the holder is attached to it only when shouldMonitor
     * returns true.
     */
    fun bindMonitorContext(monitorContext: FluencyMonitorContext) {
        this.monitorContext = monitorContext
        if (shouldMonitor()) {
            monitorContext.attachHolder(this)
        }
    }

    fun recordNode(monitorNode: MonitorNode, duration: Long) {
        if (isMonitoringEnabled().not()) {
            return
        }
        resolvedMonitorContext.recordNode(monitorTracer, monitorNode, duration)
    }

    /**
     * The timing is dropped silently when the tracer has no node with that name.
     */
    fun recordNodeByName(monitorNode: String, duration: Long) {
        val node = monitorTracer.findNode(monitorNode) ?: return
        recordNode(node, duration)
    }

    /**
     * Runs the block untraced when monitoring is off or no node matches the name; the block's
     * result is returned in every case.
     */
    fun <T> monitorCall(monitorMethod: String, block: () -> T): T {
        if (isMonitoringEnabled().not()) {
            return block()
        }
        val actionNode = monitorTracer.findNode(monitorMethod) ?: return block()
        return monitorNodeCall(actionNode, block)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> monitorNodeCall(monitorNode: MonitorNode, block: () -> T): T {
        val once = monitorNode.isOnce()
        if (isMonitoringEnabled().not()) {
            return block()
        }
        if (once) {
            // Nodes marked as once are traced only the first time for this item view.
            val calls = itemView.getTag(VIEW_TAG_MONITOR) as? MutableMap<MonitorNode, Boolean>
                ?: LinkedHashMap()
            val called = calls[monitorNode] ?: false
            if (called) {
                return block()
            } else {
                calls[monitorNode] = true
            }
            // The map lives on the item view, so a node marked here stays marked after the holder
            // is rebound to other data.
            itemView.setTag(VIEW_TAG_MONITOR, calls)
        }
        return resolvedMonitorContext.traceNode(
            monitorTracer,
            monitorNode,
            block,
        )
    }

    open fun onBindData(data: DATA, position: Int) {
        bindData(data, position)
    }

    /**
     * What holders override to show their data; the monitored bind reaches it through onBindData.
     */
    open fun bindData(data: DATA, position: Int) {
    }

    open fun onBindPayloads(data: DATA, position: Int, payloads: List<Any>) {
        // do nothing
    }
}

/**
 * View tag key under which the once-node map is kept.
 */
private const val VIEW_TAG_MONITOR = 2131430645
