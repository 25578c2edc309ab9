/*
 * Base tree row holder whose bind and recycle hooks are no-ops for subclasses to override.
 */
package com.fenrivel.baselib.widget.recycler.tree

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import treemodel.TreeNode

abstract class BaseTreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindTree(tree: TreeNode, position: Int) {
    }

    open fun onRecycled() {
    }
}
