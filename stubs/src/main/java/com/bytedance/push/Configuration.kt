// Stand-in for the push SDK's start configuration: the app's handlers that the SDK calls.
package com.bytedance.push

import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import org.json.JSONObject

class Configuration(val application: Application) {
    var mPushReceiveHandler: IPushReceiveHandler? = null
    var mNotificationHandler: INotificationHandler? = null
}

/** Makes the intent that a tap on a message's notification opens. */
interface IPushReceiveHandler {
    fun getPushIntent(context: Context, notificationId: Int, body: PushBody): Intent?
}

/** The app's say over a message's notification. */
interface INotificationHandler {
    fun onMessageArrive(body: PushBody, filterArgs: JSONObject)
    fun isCancel(body: PushBody): Boolean
    fun getNotification(
        notificationId: Int,
        builder: NotificationCompat.Builder,
        body: PushBody,
        context: Context,
        bitmap: Bitmap?,
        normalNotifyFunc: () -> Notification,
    ): Notification?
    fun getBusinessExtraData(body: PushBody, isClick: Boolean): JSONObject?
    fun onNotificationDelete(id: Long, extra: JSONObject?)
}
