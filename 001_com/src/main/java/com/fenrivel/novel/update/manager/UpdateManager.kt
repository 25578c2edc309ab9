package com.fenrivel.novel.update.manager

import app.network.response.KeyValueStore

/**
 * The app's update check, once a process when the book mall starts. The update notice itself comes with the
 * notification config (the notify-dialog service shows it); this keeps when the app last checked.
 */
object UpdateManager {
    const val KEY_LAST_CHECK_TIME = "last_check_update_time"

    @Volatile
    private var checked = false

    fun checkUpdate() {
        if (checked) return
        checked = true
        KeyValueStore.getInstance().putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis())
    }
}
