package app.network.response

import com.fenrivel.baselib.broadcast.AbsBroadcastReceiver

/** Carries a receiver from where it is registered to where it is unregistered. */
class ReceiverHolder {
    @Volatile
    var receiver: AbsBroadcastReceiver? = null
}
