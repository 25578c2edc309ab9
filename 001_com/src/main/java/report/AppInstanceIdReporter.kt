/*
 * Reports the installation id on each call. The first call makes a random UUID and stores it;
 * later calls reuse the stored one.
 */
package report

import app.network.response.KeyValueStore
import app.obsavik.EventReporter
import common2.EventParams
import java.util.UUID

/**
 * Reports this installation's id, made once and kept on the device.
 */
object AppInstanceIdReporter {
    private const val KEY_APP_INSTANCE_ID = "app_instance_id"

    fun report() {
        val store = KeyValueStore.getInstance()
        // A missing key makes a new id, so clearing the store gives a new id.
        val id = store.getString(KEY_APP_INSTANCE_ID, null) ?: UUID.randomUUID().toString().also {
            store.putString(KEY_APP_INSTANCE_ID, it)
        }
        val params = EventParams()
        params.put("app_instance_id", id)
        EventReporter.reportEvent("report_app_instance_id", params)
    }
}
