// Stand-in for the push SDK's entry: start registers the app; a message handed to it becomes a notification.
package com.bytedance.push

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import org.json.JSONObject
import java.net.URL

class PushSupporter private constructor() {
    var configuration: Configuration? = null
        private set

    fun start(configuration: Configuration) {
        if (this.configuration != null) return
        this.configuration = configuration
        val app = configuration.application
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val extra = intent.getStringExtra(EXTRA_FILTER)?.let { runCatching { JSONObject(it) }.getOrNull() }
                configuration.mNotificationHandler?.onNotificationDelete(intent.getLongExtra(EXTRA_ID, 0), extra)
            }
        }
        val filter = IntentFilter(deleteAction(app))
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, filter)
        }
        Log.i(TAG, "registered ${app.packageName}")
    }

    /** A message that the push channel delivered; false when no app is registered or the app cancels it. */
    fun onMessage(originData: String): Boolean {
        val config = configuration ?: return false
        val context = config.application
        val body = PushBody(originData)
        val handler = config.mNotificationHandler
        handler?.onMessageArrive(body, JSONObject())
        if (handler?.isCancel(body) == true) return false
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notificationId = body.id.toInt()
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
            .setAutoCancel(true)
        val normal = {
            builder.setContentTitle(body.title).setContentText(body.text).build()
        }
        val notification = handler?.getNotification(notificationId, builder, body, context, loadBitmap(body.imageUrl), normal)
            ?: normal()
        manager.notify(NOTIFY_TAG, notificationId, notification)
        return true
    }

    private fun loadBitmap(url: String?): Bitmap? =
        url?.let { runCatching { URL(it).openStream().use { s -> BitmapFactory.decodeStream(s) } }.getOrNull() }

    companion object {
        private const val TAG = "PushSupporter"
        private const val CHANNEL = "push"
        const val NOTIFY_TAG = "app_notify"
        internal const val EXTRA_ID = "push_notification_id"
        internal const val EXTRA_FILTER = "push_filter_args"
        private val INSTANCE = PushSupporter()

        internal fun deleteAction(context: Context) = context.packageName + ".push.NOTIFICATION_DELETE"

        @JvmStatic
        fun get(): PushSupporter = INSTANCE

        @JvmStatic
        fun pushHandler(): PushMsgHandler = PushMsgHandler
    }
}

/** Reports what the user did with a message; the clicks are kept in order. */
object PushMsgHandler {
    val clicks: MutableList<JSONObject> = java.util.Collections.synchronizedList(ArrayList())

    fun onClickMsg(context: Context, originData: String, notificationId: Int) {
        val body = PushBody(originData)
        val event = JSONObject().put("id", body.id).put("notification_id", notificationId)
        PushSupporter.get().configuration?.mNotificationHandler?.getBusinessExtraData(body, true)
            ?.let { event.put("business", it) }
        clicks.add(event)
        Log.i("PushMsgHandler", "click $event")
    }
}
