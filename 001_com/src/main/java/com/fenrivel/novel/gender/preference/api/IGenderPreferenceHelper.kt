/*
 * Declares the gender-preference service contract, reached through the companion get(). Callers
 * can ask whether the dialog should show, given an activity and four flags. They can also set up
 * container views and set the one-tap and refresh-after-dialog flags.
 */
package com.fenrivel.novel.gender.preference.api

import com.bytedance.news.common.service.manager.ServiceManager
import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.news.common.service.manager.IService

interface IGenderPreferenceHelper : IService {
    companion object {
        /**
         * Asks ServiceManager each time it is called; nothing is stored in the interface.
         */
        fun get(): IGenderPreferenceHelper = ServiceManager.getService(IGenderPreferenceHelper::class.java)
    }

    fun checkDialogShouldShow(
        activity: Activity?,
        isNewUser: Boolean,
        isFromSafeFactor: Boolean,
        isSingleFeedCard: Boolean,
        isCurrentGenderEmpty: Boolean
    ): Boolean

    fun checkContainer(
        isNovel: Boolean,
        isInMainTab: Boolean,
        novelOnly: FrameLayout?,
        okText: TextView?,
        hideText: ImageView?
    )

    fun updateGenderSelectDisplayInfo()

    fun setOpeningOneTap(isOnTap: Boolean)
    fun isOpeningOneTap(): Boolean
    fun setRefreshDataAfterGenderDialog(refresh: Boolean)
}
