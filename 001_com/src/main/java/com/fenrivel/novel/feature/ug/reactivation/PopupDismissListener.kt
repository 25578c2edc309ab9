package com.fenrivel.novel.feature.ug.reactivation

import android.app.Activity
import android.widget.PopupWindow
import app.network.response.Logger2

/** Logs that the snackbar on the page closed. */
class PopupDismissListener(private val activity: Activity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        Logger2.log("ReactivationSnackbar", "dismissed on ${activity.javaClass.simpleName}")
    }
}
