package vipentryview

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import vipentry.VipEntryScene

/** The reader's VIP entrance; its text follows the reader's theme (0: light, else dark). */
class ReaderVipEntry(activity: Activity, container: ViewGroup, val bookType: Int, bookId: String) :
    VipEntryView(container, VipEntryScene.READER, "reader", bookId) {
    fun updateTheme(theme: Int) {
        view.setTextColor(if (theme == 0) Color.BLACK else Color.WHITE)
    }
}
