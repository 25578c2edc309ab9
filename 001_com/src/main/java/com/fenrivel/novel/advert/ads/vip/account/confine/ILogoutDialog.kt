package com.fenrivel.novel.advert.ads.vip.account.confine

/** The kick-out dialog of the drama experiment. */
interface ILogoutDialog {
    interface ILogoutDialogExposeListener {
        fun onExpose()
        fun onDismissed()
        fun onConfirm()
    }
}
