package com.fenrivel.novel.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.obsavik.EventReporter
import common2.EventParams
import updatedialog.UpdateDialog

/**
 * An update tap: reports it for the scene, opens the notification's link (the store page) and closes a
 * recommended-update dialog.
 */
internal class UpdateListener(
    private val scene: String,
    private val context: Context,
    private val dialog: UpdateDialog,
) : UpdateDialog.Listener {
    override fun onUpdate() {
        EventReporter.report("popup_click", EventParams().put("popup_type", scene).put("clicked_content", "update"))
        dialog.config.schema?.let {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
            }
        }
        if (dialog.isShowing && scene != "forcedupdate_probver_popup") {
            dialog.dismiss()
        }
    }
}
