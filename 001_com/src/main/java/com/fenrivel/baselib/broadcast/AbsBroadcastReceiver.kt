package com.fenrivel.baselib.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.broadcast.BroadcastHelper

/**
 * A local-broadcast receiver that registers itself for its actions when made, until unregister.
 */
abstract class AbsBroadcastReceiver(vararg actions: String) : BroadcastReceiver() {
    init {
        BroadcastHelper.registerActions(this, *actions)
    }

    abstract fun onReceive(context: Context, intent: Intent, action: String)

    override fun onReceive(context: Context, intent: Intent) {
        onReceive(context, intent, intent.action ?: return)
    }

    fun unregister() = BroadcastHelper.unregisterReceivers(this)
}
