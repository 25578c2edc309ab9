/*
 * A RecyclerView adapter base that times holder creation and wraps binding in each holder's
 * "bindHolder" trace node. onCreateViewHolder goes through createHolderWithFragment, which calls
 * createHolder and tags the item view with the hosting fragment. By default createHolder is
 * createMonitoredViewHolder, which calls newViewHolder. monitorContext must be set before the
 * adapter is attached for a FluencyRecyclerCallback layout manager to receive it. Subclasses bind
 * through bindMonitoredHolder, its payloads variant or runBindBlock.
 */
package com.belnevio.fluency.monitor.recyclerview

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.fluency.FluencyRecyclerCallback
import com.bytedance.provider.lancet.findFragment
import com.belnevio.fluency.monitor.FluencyMonitorContext
import monitormodel.MonitorConfig2

abstract class AbsMonitorRvAdapter<VH : AbsMonitorRecyclerViewHolder<Any>> : RecyclerView.Adapter<VH>() {

    companion object {

        // Tags the new item view with the fragment that hosts the list.
        private fun createHolderWithFragment(
            adapter: AbsMonitorRvAdapter<*>,
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val holder = adapter.createHolder(parent, viewType)
            // Any exception from finding the fragment or setting the tag is printed and ignored,
            // so holder creation still returns the holder.
            runCatching {
                holder.itemView.setTag(2131428160, parent.findFragment())
            }.onFailure { it.printStackTrace() }
            return holder
        }
    }

    var monitorContext: FluencyMonitorContext? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only layout managers that implement FluencyRecyclerCallback, such as
        // MonitorLinearLayoutManager, are handed the context, and only when it is non-null.
        val fluencyRecyclerCallback = recyclerView.layoutManager as? FluencyRecyclerCallback
        val context = monitorContext
        if (fluencyRecyclerCallback != null && context != null) {
            fluencyRecyclerCallback.onFluencyMonitored(context, recyclerView)
        }
    }

    abstract fun newViewHolder(parent: ViewGroup, viewType: Int): VH

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The cast is unchecked, so createHolder overrides must return a VH.
        return createHolderWithFragment(this, parent, viewType) as VH
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createMonitoredViewHolder(parent, viewType)

    /**
     * Runs any bind block under the holder's bindHolder node, untraced when the holder's
     * monitoring is off or it has no such node.
     */
    fun runBindBlock(
        holder: VH,
        bindBlock: () -> Unit,
    ) {
        holder.monitorCall("bindHolder", bindBlock)
    }

    fun bindMonitoredHolderWithPayloads(
        holder: VH,
        data: Any,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.monitorCall(
            "bindHolder",
        ) { holder.onBindPayloads(data, position, payloads) }
    }

    fun bindMonitoredHolder(
        holder: VH,
        data: Any,
        position: Int,
    ) {
        holder.monitorCall(
            "bindHolder",
        ) { holder.onBindData(data, position) }
    }

    fun createMonitoredViewHolder(parent: ViewGroup, viewType: Int): VH {
        val block = { newViewHolder(parent, viewType) }
        // The fallback context is built fresh for this call and is not stored on the adapter.
        val context = monitorContext ?: FluencyMonitorContext(
            parent.context as? LifecycleOwner,
            MonitorConfig2(false),
        )
        val holder: VH
        // When the context is disabled, the holder is not bound to it and later resolves its own
        // fallback context.
        if (context.isEnabled()) {
            // Measures how long the holder takes to create.
            val startMillis = System.currentTimeMillis()
            holder = block()
            // Wall-clock time: for example, a start of 1000 and an end of 1012 record 12 ms
            // against the holder's createViewHolder node, if it has one.
            val durationMillis = System.currentTimeMillis() - startMillis
            (holder as? AbsMonitorRecyclerViewHolder<*>)?.let {
                it.bindMonitorContext(context)
                it.recordNodeByName("createViewHolder", durationMillis)
            }
        } else {
            holder = block()
        }
        return holder
    }
}
