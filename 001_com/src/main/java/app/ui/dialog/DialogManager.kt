package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import java.util.WeakHashMap

/**
 * Keeps the dialogs shown on each activity and dismisses those left when the activity is destroyed.
 */
class DialogManager private constructor() {
    private val dialogs = WeakHashMap<Activity, MutableList<Dialog>>()

    fun add(activity: Activity, dialog: Dialog) {
        dialogs.getOrPut(activity) { mutableListOf() }.add(dialog)
    }

    /** No kept dialog is showing. */
    fun isIdle(): Boolean = dialogs.values.none { list -> list.any { it.isShowing } }

    fun onActivityDestroyed(activity: Activity) {
        dialogs.remove(activity)?.forEach { if (it.isShowing) it.dismiss() }
    }

    companion object {
        private val sInstance by lazy { DialogManager() }

        @JvmStatic
        fun getInstance(): DialogManager = sInstance

        @JvmStatic
        fun instance(): DialogManager = sInstance
    }
}
