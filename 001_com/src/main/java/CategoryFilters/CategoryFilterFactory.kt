package CategoryFilters

import android.content.Context
import android.widget.PopupWindow

/** The category filter popup that hands the chosen item's index to its block. */
class CategoryFilterFactory(context: Context?, private val onItemClickBlock: (PopupWindow, Int) -> Unit) :
    CategoryFilterPopup(context) {
    fun onItemClick(index: Int) = onItemClickBlock(this, index)
}
