package CategoryFilters

import android.content.Context
import android.widget.PopupWindow

/** The book mall's category filter popup. */
open class CategoryFilterPopup(context: Context?) : PopupWindow(context)
