package com.fenrivel.novel.http.weaknetwork

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

/**
 * The Wi-Fi/LTE guide: asks whether a poor Wi-Fi may hand over to mobile data; turn on, not now, or dismiss.
 */
class GuideDialogBuilder(private val activity: Activity) {
    /** One of the guide's answers. */
    fun interface Callback {
        fun onAnswer(dialog: Dialog)
    }

    private var first: Callback? = null
    private var second: Callback? = null
    private var third: Callback? = null

    fun setFirstCallback(callback: Callback) = apply { first = callback }

    fun setSecondCallback(callback: Callback) = apply { second = callback }

    fun setThirdCallback(callback: Callback) = apply { third = callback }

    fun show(): Dialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.wifi_lte_guide_title)
            .setMessage(R.string.wifi_lte_guide_message)
            .setPositiveButton(R.string.wifi_lte_guide_open) { d, _ -> first?.onAnswer(d as Dialog) }
            .setNegativeButton(R.string.wifi_lte_guide_later) { d, _ -> second?.onAnswer(d as Dialog) }
            .setOnCancelListener { third?.onAnswer(it as Dialog) }
            .create()
        dialog.show()
        return dialog
    }
}
