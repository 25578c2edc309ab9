/*
 * Shows a server-sent NotificationInfo as a dialog whose button may route to the popup's link.
 */
package com.fenrivel.novel.notifydialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.router.SmartRouter
import com.fenrivel.novel.rpc.model.NotificationInfo

/** A server-driven home popup: its title and text, and a button that opens its link. */
class NotifyPopupDialog(context: Context, private val info: NotificationInfo) : Dialog(context) {
    /**
     * The layout is built in code: title, content, then an OK button, stacked vertically.
     */
    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = info.title })
            addView(TextView(context).apply { text = info.content })
            addView(Button(context).apply {
                text = context.getString(android.R.string.ok)
                setOnClickListener {
                    // A null or empty schema skips routing. Otherwise SmartRouter opens it. The
                    // dialog dismisses in both cases.
                    info.schema?.takeIf { it.isNotEmpty() }?.let { SmartRouter.buildRoute(context, it).open() }
                    dismiss()
                }
            })
        })
    }

    /**
     * Gives callers the info the dialog was built with.
     */
    fun notificationInfo(): NotificationInfo = info
}
