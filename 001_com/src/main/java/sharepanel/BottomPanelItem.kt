package sharepanel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** An item of the share panel's second row; a selectable one toggles between its two looks. */
class BottomPanelItem(
    @DrawableRes val selectedIconRes: Int,
    @DrawableRes val unselectedIconRes: Int,
    @StringRes val selectedTextRes: Int = 0,
    @StringRes val unselectedTextRes: Int = 0,
    val selectedText: String? = null,
    val unselectedText: String? = null,
    val isSelectable: Boolean = false,
    var isSelected: Boolean = false
)
