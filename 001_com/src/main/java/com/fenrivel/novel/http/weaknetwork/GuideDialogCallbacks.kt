package com.fenrivel.novel.http.weaknetwork

import android.app.Dialog
import analytics.AutoSwitchNetworkTracker

/** Turn on: the user allows the hand-over to mobile data, and it is asked for at once. */
internal class GuideDialogFirstCallback(private val manager: NetOptManager) : GuideDialogBuilder.Callback {
    override fun onAnswer(dialog: Dialog) {
        AutoSwitchNetworkTracker().reportPopupClick(true)
        manager.setLocalWifiLteSettingEnable(true)
        manager.startMultiNetworkMachine()
        dialog.dismiss()
    }
}

/** Not now: the setting stays off. */
internal class GuideDialogSecondCallback(private val manager: NetOptManager) : GuideDialogBuilder.Callback {
    override fun onAnswer(dialog: Dialog) {
        AutoSwitchNetworkTracker().reportPopupClick(false)
        dialog.dismiss()
    }
}

/** Dismissed without an answer. */
internal class GuideDialogThirdCallback(private val manager: NetOptManager) : GuideDialogBuilder.Callback {
    override fun onAnswer(dialog: Dialog) {
        AutoSwitchNetworkTracker().reportPopupPass()
    }
}
