/*
 * Shows an update dialog for a notification, tagged with a scene string chosen by whether the
 * update is forced. That scene goes to both the update listener and the shown-popup record, and on
 * show the caller's callback runs before either record is written.
 */
package com.fenrivel.novel.update

import app.network.response.KeyValueStore

import android.content.Context

import com.fenrivel.novel.home.api.IUpdateService
import com.fenrivel.novel.rpc.model.NotificationInfo
import com.fenrivel.novel.rpc.model.NotificationType

import poprecorder.PopSubRecorder

import updatedialog.UpdateDialog

class UpdateService : IUpdateService {

    override fun showUpdateDialog(
        context: Context,
        config: NotificationInfo,
        onDialogShow: () -> Unit
    ) {
        // Every notification type other than ForcedUpdatePopup is treated as a recommended update.
        val scenes = if (config.notificationType == NotificationType.ForcedUpdatePopup) {
            "forcedupdate_probver_popup"
        } else {
            "recommended_update_popup"
        }

        UpdateDialog(context, config).apply {
            setUpdateListener(UpdateListener(scenes, context, this))
            // Records the popup as shown and remembers when the update hint was last shown
            setOnShowListener {
                onDialogShow()
                PopSubRecorder.recordShown(AppGlobals.application(), scenes)
                // Stored as milliseconds since the epoch.
                KeyValueStore.getInstance().putLong("last_hint_upgrade_time", System.currentTimeMillis());
            }
            show()
        }
    }
}
