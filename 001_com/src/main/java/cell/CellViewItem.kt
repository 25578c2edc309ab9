package cell

/** A feed cell that may carry a reason to recommend its books. */
open class CellViewItem(val recommendReason: String? = null)
