// Stand-in for the push SDK's service manager: the notification service that makes delete intents.
package com.bytedance.android.service.manager

import android.app.PendingIntent
import android.content.Intent
import com.bytedance.push.PushSupporter
import org.json.JSONObject

class PushServiceManager private constructor() {
    val iPushNotificationService = PushNotificationService()

    class PushNotificationService internal constructor() {
        /** A broadcast back to the SDK, which hands the id and the extra to the app's onNotificationDelete. */
        fun getNotificationDeleteIntent(id: Long, extra: JSONObject?): PendingIntent {
            val context = PushSupporter.get().configuration!!.application
            val intent = Intent(PushSupporter.deleteAction(context)).setPackage(context.packageName)
                .putExtra(PushSupporter.EXTRA_ID, id)
                .putExtra(PushSupporter.EXTRA_FILTER, extra?.toString())
            return PendingIntent.getBroadcast(context, id.toInt(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    companion object {
        private val INSTANCE = PushServiceManager()

        @JvmStatic
        fun get(): PushServiceManager = INSTANCE
    }
}
