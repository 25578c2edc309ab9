package app.ui.dialog

import android.app.Dialog
import android.content.Context

/**
 * A DialogBuilder dialog in its theme; both ways of showing it go through the navigation-bar hook.
 */
class ThemedDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    fun showCustom() = DialogBuilder.showWithNavBar(this)

    fun showAlternate() = DialogBuilder.showWithNavBar(this)
}
