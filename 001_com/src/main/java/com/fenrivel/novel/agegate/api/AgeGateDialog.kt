package com.fenrivel.novel.agegate.api

import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import java.util.Date

/** An age-gate dialog: it asks the user's age in its own style and tells its listener the answer. */
interface AgeGateDialog {
    fun setOnSelectListener(listener: OnSelectListener)

    fun setStyle(style: String?)

    fun setShowAnimation(show: Boolean)

    fun show()

    interface OnSelectListener {
        /** The user gave an age (a birthday gives its date too). */
        fun onAgeSelected(ageRange: AgeRange, gender: NovelGender?, date: Date?)

        /** The user closed the dialog without an answer. */
        fun onClose()
    }
}
