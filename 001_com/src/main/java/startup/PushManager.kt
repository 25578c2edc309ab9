/*
 * start() registers ReceiveHandler and StyleHandler in the push SDK's Configuration. From then on,
 * the SDK asks ReceiveHandler for the tap intent and StyleHandler for arrival, cancellation,
 * notification building, extra data and deletion. StyleHandler forwards each call to the
 * IPushNewStyle service and falls back to null, false or no action when that service is absent.
 */
package startup

import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.network.response.Logger2
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.push.Configuration
import com.bytedance.push.INotificationHandler
import com.bytedance.push.IPushReceiveHandler
import com.bytedance.push.PushBody
import com.bytedance.push.PushSupporter
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.push.IPushNewStyle
import org.json.JSONObject

/**
 * Starts the app's push channel, once a process: registers the app with the push SDK, whose
 * messages then take the app's notification style (IPushNewStyle) and open the app when tapped.
 */
object PushManager {
    private const val TAG = "PushManager"
    const val EXTRA_PUSH_BODY = "push_body"

    /**
     * Volatile so that readers outside the lock see the latest flag.
     */
    @Volatile
    var isStarted = false
        private set

    /**
     * A second or concurrent call returns at once. The flag is set before the SDK call, so a start
     * that throws still counts as started.
     */
    @Synchronized
    fun start() {
        if (isStarted) return
        isStarted = true
        val app = BaseApplication.context.applicationContext as Application
        PushSupporter.get().start(Configuration(app).apply {
            mPushReceiveHandler = ReceiveHandler
            mNotificationHandler = StyleHandler
        })
        Logger2.i(TAG, "push started")
    }

    private object ReceiveHandler : IPushReceiveHandler {
        /**
         * Launches the app's launcher activity with the message data as a string, or with the raw
         * origin data when msgData is null. Returns null when the package has no launch intent.
         */
        override fun getPushIntent(context: Context, notificationId: Int, body: PushBody): Intent? =
            context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?.putExtra(EXTRA_PUSH_BODY, body.msgData?.toString() ?: body.originData)
    }

    private object StyleHandler : INotificationHandler {
        /**
         * A getter, so the service is looked up on every call and can be registered after start.
         */
        private val style: IPushNewStyle? get() = ServiceManager.getService(IPushNewStyle::class.java)

        override fun onMessageArrive(body: PushBody, filterArgs: JSONObject) {
            style?.onMessageArrive(body, filterArgs)
        }

        /**
         * Without a style service, no message is cancelled.
         */
        override fun isCancel(body: PushBody): Boolean = style?.isCancel(body) == true

        /**
         * Passes the body's title and text to the style service, along with the SDK's builder and
         * default-notification factory. Returns null when no service exists.
         */
        override fun getNotification(
            notificationId: Int,
            builder: NotificationCompat.Builder,
            body: PushBody,
            context: Context,
            bitmap: Bitmap?,
            normalNotifyFunc: () -> Notification,
        ): Notification? = style?.getCustomNotificationStyle(
            notificationId, builder, body, context, body.title, body.text, bitmap, normalNotifyFunc
        )

        override fun getBusinessExtraData(body: PushBody, isClick: Boolean): JSONObject? =
            style?.getBusinessExtraData(body, isClick)

        override fun onNotificationDelete(id: Long, extra: JSONObject?) {
            style?.onNotificationDelete(id, extra)
        }
    }
}
