/*
 * Wraps LocalBroadcastManager, looked up from BaseApplication.instance on every call, to send
 * in-app broadcasts and to register or unregister receivers. Each entry point does nothing when
 * given null instead of throwing. registerActions builds an IntentFilter from action strings and
 * hands it to registerReceiver2, which does the actual registration.
 */
package app.broadcast

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenrivel.baselib.base.BaseApplication

/**
 * 局部广播订阅辅助类。
 * 通过 LocalBroadcastManager 实现应用内局部广播。
 */
object BroadcastHelper {

    /**
     * 发送局部广播。
     */
    /** The same local broadcasts, under the name that the profile listener sends them by. */
    val genderConfigBroadcaster: BroadcastHelper get() = this

    fun sendLocalBroadcast(localIntent: Intent?) {
        localIntent?.let {
            LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(it)
        }
    }

    /**
     * 注销接收器。
     */
    fun unregisterReceivers(vararg broadcastReceivers: BroadcastReceiver?) {
        if (broadcastReceivers.isEmpty()) {
            return
        }
        // Null entries in the vararg are skipped one by one, so a null in the middle does not stop
        // the receivers after it from being unregistered.
        for (broadcastReceiver in broadcastReceivers) {
            broadcastReceiver?.let {
                LocalBroadcastManager.getInstance(BaseApplication.instance).unregisterReceiver(
                    it
                )
            }
        }
    }

    /**
     * 注册接收器。
     */
    fun registerReceiver2(
        localReceiver: BroadcastReceiver?,
        localIntentFilter: IntentFilter?
    ) {
        if (localReceiver != null && localIntentFilter != null) {
            LocalBroadcastManager.getInstance(BaseApplication.instance)
                .registerReceiver(localReceiver, localIntentFilter)
        }
    }

    /**
     * 注册 Action 对应的接收器。
     */
    fun registerActions(localReceiver: BroadcastReceiver?, vararg actions: String?) {
        if (localReceiver == null) {
            return
        }
        if (actions.isEmpty()) {
            return
        }
        val intentFilter = IntentFilter()
        for (action in actions) {
            // Null and empty action strings are left out. If every action is filtered away, an
            // IntentFilter with no actions is still registered.
            if (action != null && !TextUtils.isEmpty(action)) {
                intentFilter.addAction(action)
            }
        }
        registerReceiver2(localReceiver, intentFilter)
    }
}
