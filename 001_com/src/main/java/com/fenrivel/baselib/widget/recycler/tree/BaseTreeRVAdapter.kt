/*
 * Flattens a forest of tree nodes into adapter positions by a pre-order walk. Each row index is
 * resolved by walking the roots and their children, counting nodes until the index is reached.
 * setData must run first: it fills allItems with every given node and rootItems with only the
 * level-1 ones. Subclasses render rows through onBindTree.
 */
package com.fenrivel.baselib.widget.recycler.tree

import androidx.recyclerview.widget.RecyclerView
import treemodel.TreeNode

abstract class BaseTreeRVAdapter<M : TreeNode> : RecyclerView.Adapter<BaseTreeViewHolder>() {

    private val rootItems: MutableList<TreeNode> = mutableListOf()

    override fun getItemViewType(position: Int): Int {
        // The view type is the node's level, or 1 when the position resolves to no node.
        return getItemAt(position)?.level ?: 1
    }

    override fun onBindViewHolder(holder: BaseTreeViewHolder, position: Int) {
        getItemAt(position)?.let { item -> onBindTree(item, holder, position) }
    }

    protected abstract fun onBindTree(item: TreeNode, holder: BaseTreeViewHolder, position: Int)

    override fun getItemCount(): Int = visibleItemCount()

    val allItems: MutableList<TreeNode> = mutableListOf()

    /**
     * Counts each root plus, recursively, every child reached through hasChildren.
     */
    fun visibleItemCount(): Int = countVisible(rootItems, 1)

    private fun countVisible(
        items: List<TreeNode>,
        currentLevel: Int
    ): Int {
        var count = 0
        for (item in items) {
            count++
            if (item.hasChildren()) {
                count += countVisible(item.children as MutableList<TreeNode>, currentLevel + 1)
            }
        }
        return count
    }


    open fun getPositionById(id: String): Int {
        // Returns -1 when no node in allItems has this id.
        val targetNode = allItems.firstOrNull { it.id == id }

        if (targetNode != null) {
            var current: TreeNode? = targetNode
            // Expands the target and each ancestor, stopping at a null parent or at a parent that
            // isn't a TreeNode.
            while (current != null) {
                current.expanded = true
                current = current.parent as? TreeNode
            }
            notifyDataSetChanged()
        }

        if (targetNode != null) {
            val state = TraversalState()
            findPositionOf(rootItems, targetNode, state)
            return state.position
        }

        return -1
    }



    open fun expandFirstNonEmpty() {
        var hasToChange = false
        // Only the first root with children is expanded, and the refresh runs only if such a root
        // was found.
        for (item in rootItems) {
            if (item.children.isNotEmpty()) {
                item.expanded = true
                hasToChange = true
                break
            }
        }

        if (hasToChange) {
            this.notifyDataSetChanged()
        }
    }

    fun setData(newData: List<TreeNode>) {
        allItems.clear()
        rootItems.clear()

        for (newTree in newData) {
            allItems.add(newTree)
            if (newTree.level == 1) {
                rootItems.add(newTree)
            }
        }
        notifyDataSetChanged()
    }

    fun getItemAt(index: Int): TreeNode? {
        val state = TraversalState()
        findNodeAt(rootItems, index, state)
        return state.node
    }

    private fun findPositionOf(
        items: List<TreeNode>,
        target: TreeNode,
        state: TraversalState
    ) {
        // Position counts the nodes passed before the target in pre-order. With roots A (children
        // A1, A2) and B, finding A2 counts A=1 and A1=2, then stops at 2.
        for (item in items) {
            if (state.done) break
            if (item == target) {
                state.done = true
                break
            }
            state.position++
            if (item.hasChildren()) {
                findPositionOf(item.children as MutableList<TreeNode>, target, state)
            }
        }
    }

    private fun findNodeAt(
        items: List<TreeNode>,
        requiredPosition: Int,
        state: TraversalState
    ) {
        for (item in items) {
            if (state.done) break
            state.position++

            if (requiredPosition + 1 == state.position) {
                state.node = item
                state.done = true
            } else if (requiredPosition >= state.position) {
                if (item.hasChildren()) {
                    findNodeAt(item.children as MutableList<TreeNode>, requiredPosition, state)
                }
            } else {
                break
            }
        }
    }

    internal class TraversalState {
        var done: Boolean = false
        var position: Int = 0
        var node: TreeNode? = null
    }
}
