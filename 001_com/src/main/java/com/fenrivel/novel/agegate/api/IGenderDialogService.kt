/*
 * Declares the gender-collection dialog service. It creates or tries to show the dialog, sets
 * loading states on a supplied Dialog, attaches click listeners, prefetches and checks frequency,
 * and offers a callback for show and dismiss.
 */
package com.fenrivel.novel.agegate.api

import android.app.Activity
import android.app.Dialog
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.NovelGender
import click.ClickActionListener as GenderClickActionListener

interface IGenderDialogService : IService {

    fun onGenderSpecialCardShow()
    //获取灰度开关
    fun getGenderCollectEnable(): Boolean

    fun createGenderCollectDialog(
        activity: Activity,
        forceChooseAge: Boolean,
        defaultGender: NovelGender,
        cancelable: Boolean,
        enterFrom: String?,
        clazzTag: String?
    ): Dialog

    /**
     * Both loading calls accept a null Dialog.
     */
    fun showLoading(loadingDialog: Dialog?)

    fun dismissLoading(loadingDialog: Dialog?)

    fun setOnClickActionListener(
        dialog: Dialog?,
        listener: GenderClickActionListener
    )

    fun transferTabIdToEnterFrom(tabId: Int?): String

    fun getClazzTag(): String

    fun prefetchGenderCollectFrequencyInfo()

    fun canFitFrequency(): Boolean

    fun tryShowGenderCollectDialog(
        activity: Activity,
        immediately: Boolean,
        callback: GenderDialogCallback,
        enterFrom: String?,
        clazzTag: String?
    )

    companion object

    /**
     * Both callback methods have empty default bodies, so implementers override only the events
     * they need.
     */
    interface GenderDialogCallback {

        fun onShow() {}

        fun onDismiss() {}
    }
}
