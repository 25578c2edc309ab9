package treemodel

/**
 * A node of an expandable tree; level 1 is a root. Its children show only while it is expanded.
 */
open class TreeNode(val id: String, val level: Int, val parent: TreeNode? = null) {
    var expanded = false
    val children: MutableList<TreeNode> = mutableListOf()

    fun hasChildren(): Boolean = expanded && children.isNotEmpty()
}

/**
 * Placeholder node bound to a tree list's header row.
 */
class HeaderData : TreeNode("header", 0)

/**
 * Placeholder node bound to a tree list's footer row.
 */
class FooterData : TreeNode("footer", 0)
