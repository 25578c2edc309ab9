/*
 * Lays out the book detail dialog when it is created: a vertical column holding the params' title,
 * if any, above the view that the page function builds.
 */
package com.fenrivel.novel.pages.detail.dialog

import DialogContracts.CommonDialog
import DialogModels.DialogParams
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The book detail's dialog: its title over the detail page that detailPage builds for the params' position. */
class DetailCommonDialog(
    activity: Activity,
    private val dialogParams: DialogParams?,
    private val detailPage: ((Context?, Int) -> View?)?,
) : Dialog(activity), CommonDialog {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            dialogParams?.title?.let { addView(TextView(context).apply { text = it }) }
            // The function gets the dialog's context and the params' position, 0 without params; a
            // null function or a null view adds nothing.
            detailPage?.invoke(context, dialogParams?.position ?: 0)?.let { addView(it) }
        })
    }
}
