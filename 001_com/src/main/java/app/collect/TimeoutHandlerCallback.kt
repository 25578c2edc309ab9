package app.collect

import android.app.Dialog
import android.os.Handler
import android.os.Message
import app.network.response.Logger2
import java.lang.ref.WeakReference

/** Runs the timeout when a collect dialog has not shown by the time the delayed message arrives. */
class TimeoutHandlerCallback(
    private val dialogRef: WeakReference<out Dialog?>,
    private val timeoutFunc: () -> Unit,
    private val tag: String?
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 11112222) return false
        if (dialogRef.get()?.isShowing != true) {
            Logger2.i(tag, "collect dialog did not show in time")
            timeoutFunc()
        }
        return true
    }
}
