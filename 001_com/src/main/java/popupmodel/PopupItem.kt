package popupmodel

import androidx.annotation.DrawableRes

/**
 * One row of a popup menu: its label, icon and click action.
 */
data class PopupItem(val name: String, @DrawableRes val iconRes: Int, val onClick: (() -> Unit)? = null)
