/*
 * Wraps the tree adapter with an optional header row before the tree rows and an optional footer
 * row after them, each toggled by a flag. Row counts, view types, binding and id lookups shift
 * tree positions by one when a header is shown. Header and footer holders are built here, while
 * subclasses supply their views, their binders and the ordinary row holders. Each created holder's
 * view is also tagged with a fragment lookup result.
 */
package com.fenrivel.baselib.widget.recycler.tree

import android.view.View
import android.view.ViewGroup
import com.bytedance.baselib.R
import com.bytedance.provider.lancet.findFragment
import treemodel.FooterData
import treemodel.HeaderData
import treemodel.TreeNode

abstract class FooterHeaderTreeRVAdapter<M : TreeNode> :
    BaseTreeRVAdapter<M>() {

    var headerCount = 0
    /**
     * Volatile so that a flag change made on one thread is seen by reads on another.
     */
    @Volatile
    var hasHeader = false
    @Volatile
    var hasFooter = false

    inner class HeaderTreeViewHolder(parent: ViewGroup) : BaseTreeViewHolder(createHeaderView(parent)) {
        override fun bindTree(tree: TreeNode, position: Int) {
            bindHeader(itemView)
        }
    }

    abstract fun createHeaderView(parent: ViewGroup): View

    abstract fun bindHeader(view: View)

    inner class FooterTreeViewHolder(parent: ViewGroup) : BaseTreeViewHolder(createFooterView(parent)) {
        override fun bindTree(tree: TreeNode, position: Int) {
            bindFooter(itemView)
        }
    }

    abstract fun createFooterView(parent: ViewGroup): View

    abstract fun bindFooter(view: View)

    /**
     * Adds one row for each enabled flag: three visible nodes with both flags set give five rows.
     */
    override fun getItemCount(): Int {
        var width = if (hasHeader) 1 else 0
        if (hasFooter) {
            width += 1
        }
        return super.getItemCount() + width
    }

    override fun getItemViewType(position: Int): Int {
        if (hasHeader) {
            // With a header and three nodes, position 0 is the header, positions 1 to 3 map to
            // nodes 0 to 2, and position 4 is the footer.
            return if (position == 0) HEADER_ID else if (visibleItemCount() == position - 1) FOOTER_ID else super.getItemViewType(
                position - 1
            )
        } else {
            return if (visibleItemCount() == position) FOOTER_ID else super.getItemViewType(
                position
            )
        }
    }

    override fun getPositionById(id: String): Int {
        if (id == "header" || id == "footer") {
            return -1
        }
        // Tree positions are shifted by one so they sit after the header row.
        return super.getPositionById(id) + (if (hasHeader) 1 else 0)
    }

    open fun createTreeViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseTreeViewHolder {
        // Asserts that parent is non-null and throws otherwise.
        return createHolderForType(
            parent!!,
            viewType
        )
    }

    fun createHolderForType(parent: ViewGroup, viewType: Int): BaseTreeViewHolder {
        return when (viewType) {
            HEADER_ID // 直接在 adapter 创建 header，不由子实现提供 holder
            -> HeaderTreeViewHolder(parent)
            FOOTER_ID // 直接在 adapter 创建 footer holder
            -> FooterTreeViewHolder(parent)
            else -> createItemViewHolder(parent, viewType)
        }
    }

    /**
     * 非头非尾，给子类创建
     */
    abstract fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseTreeViewHolder

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseTreeViewHolder {
        return createAndTagViewHolder(this, parent, viewType)
    }

    override fun onBindViewHolder(
        holder: BaseTreeViewHolder,
        position: Int
    ) {
        // Header and footer holders are bound to the adapter's single HeaderData or FooterData
        // instance. A holder of another type fails the safe cast and is left unbound.
        if (hasHeader) {
            if (position == 0) {
                (holder as? FooterHeaderTreeRVAdapter<M>.HeaderTreeViewHolder)?.bindTree(headerTree, position)
                return
            }
            if (visibleItemCount() == position - 1) {
                (holder as? FooterHeaderTreeRVAdapter<M>.FooterTreeViewHolder)?.bindTree(footerTree, position)
                return
            }
            super.onBindViewHolder(holder, position - 1)
            return
        }

        if (position == visibleItemCount()) {
            (holder as? FooterHeaderTreeRVAdapter<M>.FooterTreeViewHolder)?.bindTree(footerTree, position)
            return
        }
        super.onBindViewHolder(holder, position)
    }

    private val headerTree: HeaderData = HeaderData()
    private val footerTree: FooterData = FooterData()

    companion object {
        // Negative ids keep these types apart from node-level types such as the default 1.
        private const val HEADER_ID = -1
        private const val FOOTER_ID = -2

        fun createAndTagViewHolder(
            adapter: FooterHeaderTreeRVAdapter<*>,
            parent: ViewGroup,
            viewType: Int
        ): BaseTreeViewHolder {
            val holder = adapter.createTreeViewHolder(parent, viewType)
            try {
                // A failing lookup is only printed, so the holder is still returned, untagged.
                holder?.itemView?.setTag(R.id.holder_fragment, parent.findFragment())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return holder
        }
    }
}
