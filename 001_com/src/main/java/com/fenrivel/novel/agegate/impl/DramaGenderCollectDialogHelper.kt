/*
 * Backs the gender collect dialog service: enablement comes from the region white and black lists,
 * frequency prefetch, checks and show decisions are forwarded to GenderCollectFrequency, and
 * dialogs are built as DramaGenderCollectDialog. Listener, loading and hide calls expect a dialog
 * created by createGenderCollectDialog.
 */
package com.fenrivel.novel.agegate.impl

import region.RegionFilter
import click.ClickActionListener
import click.ClickActionManager
import app.collect.DramaGenderCollectDialog
import collect.GenderCollectFrequency
import android.app.Activity
import android.app.Dialog
import com.fenrivel.novel.agegate.api.IGenderDialogService
import com.fenrivel.novel.rpc.model.NovelGender

class DramaGenderCollectDialogHelper : IGenderDialogService {
    override fun getGenderCollectEnable(): Boolean {
        val list = ArrayList<String>()
        val regionFilter = RegionFilter.instance
        // Whitelist and blacklist entries go into one list, and isAllowed decides from the
        // combined list.
        list.addAll(regionFilter.getWhiteList())
        list.addAll(regionFilter.getBlackList())
        return regionFilter.getCountryConfig().isAllowed(list)
    }

    override fun prefetchGenderCollectFrequencyInfo() {
        GenderCollectFrequency.instance.prefetchFrequencyInfo()
    }

    override fun canFitFrequency(): Boolean {
        return GenderCollectFrequency.instance.isFrequencyFit()
    }

    override fun onGenderSpecialCardShow() {
        GenderCollectFrequency.instance.onSpecialCardShow()
    }

    override fun getClazzTag(): String {
        return "DramaGenderCollect"
    }

    override fun setOnClickActionListener(dialog: Dialog?, listener: ClickActionListener) {
        // A listener is attached only while ClickActionManager holds none; otherwise the dialog is
        // left unchanged.
        if (ClickActionManager.instance.getCurrentListener() == null) {
            (dialog as DramaGenderCollectDialog).setOnActionListener(listener)
        }
    }

    override fun createGenderCollectDialog(
        activity: Activity,
        preShow: Boolean,
        initGender: NovelGender,
        isAutoShow: Boolean,
        enterFrom: String?,
        tabName: String?
    ): DramaGenderCollectDialog {
        return DramaGenderCollectDialog(
            context = activity,
            preShow = preShow,
            novelGender = initGender,
            isAutoShow = isAutoShow,
            enterFrom = enterFrom,
            tabName = tabName
        )
    }

    override fun tryShowGenderCollectDialog(
        activity: Activity,
        preShow: Boolean,
        callback: IGenderDialogService.GenderDialogCallback,
        enterFrom: String?,
        tabName: String?
    ) {
        // The frequency check and the decision to show are left to GenderCollectFrequency.
        GenderCollectFrequency.instance.tryShowGenderCollect(
            activity = activity,
            preShow = preShow,
            callback = callback,
            enterFrom = enterFrom,
            tabName = tabName
        )
    }

    override fun transferTabIdToEnterFrom(tabId: Int?): String {
        // Tab 5 maps to single_popup; null and unlisted ids give an empty string.
        return when (tabId) {
            1 -> "discover"
            4 -> "profile"
            0 -> "mylist"

            5 -> "single_popup"

            else -> ""
        }
    }

    override fun showLoading(dialog: Dialog?) {
        (dialog as DramaGenderCollectDialog).showLoading()
    }

    override fun dismissLoading(dialog: Dialog?) {
        (dialog as DramaGenderCollectDialog).hideLoading()
    }
}
