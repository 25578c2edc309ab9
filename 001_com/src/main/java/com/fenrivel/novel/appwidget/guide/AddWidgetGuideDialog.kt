package com.fenrivel.novel.appwidget.guide

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import e.books.reading.apps.R
import push.PushShowState
import widgetguide.WidgetGuideContent
import widgettype.WidgetType

/**
 * The add-widget guide: its title and a button that asks the launcher to pin the widget. While it
 * shows, no push-permission popup does.
 */
open class AddWidgetGuideDialog(
    val widgetType: WidgetType,
    context: Context,
    val content: WidgetGuideContent? = null,
    val isFirst: Boolean = false,
    val restricted: Boolean = false,
) : Dialog(context) {
    private var autoDismiss = true
    val titleView = TextView(context)
    val actionButton = Button(context)

    init {
        titleView.text = content?.mainTitle ?: context.getString(R.string.widget_guide_title)
        actionButton.text = content?.dialogBtn ?: context.getString(R.string.widget_guide_add)
        actionButton.setOnClickListener { onAction() }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(titleView)
            content?.dialogTitle?.let { addView(TextView(context).apply { text = it }) }
            addView(actionButton)
        })
        setOnShowListener(null)
        setOnDismissListener(null)
    }

    /** Keeps the dialog open after the button (the pop task dismisses it itself). */
    fun setAutoDismiss(autoDismiss: Boolean) {
        this.autoDismiss = autoDismiss
    }

    override fun setOnShowListener(listener: android.content.DialogInterface.OnShowListener?) {
        super.setOnShowListener {
            PushShowState.setWidgetShowing(true)
            listener?.onShow(it)
        }
    }

    override fun setOnDismissListener(listener: android.content.DialogInterface.OnDismissListener?) {
        super.setOnDismissListener {
            PushShowState.setWidgetShowing(false)
            listener?.onDismiss(it)
        }
    }

    protected open fun onAction() {
        (IAppWidgetMgr.getInstance() as AppWidgetMgr).requestAutoAddWidget(widgetType, style = "custom")
        if (autoDismiss) dismiss()
    }
}

/** Tells how to add the widget by hand, where the launcher takes no pin requests. */
class ManualAddWidgetGuideDialog(widgetType: WidgetType, context: Context) : AddWidgetGuideDialog(widgetType, context) {
    init {
        titleView.text = context.getString(R.string.widget_manual_add_tip)
        actionButton.text = context.getString(android.R.string.ok)
    }

    override fun onAction() = dismiss()
}
