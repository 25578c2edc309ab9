package com.fenrivel.community

import android.app.Dialog
import android.content.Context

/** A comment list dialog whose open and close animation lasts animationDuration ms. */
open class CommentDialog(context: Context) : Dialog(context) {
    private var animationDuration = 200L

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
        window?.setWindowAnimations(if (duration == 0L) 0 else android.R.style.Animation_Dialog)
    }

    /** Lets go of what the list holds once closed. */
    open fun cleanUp() {
        setOnDismissListener(null)
    }
}
