/*
 * Declares a service, resolved through ServiceManager, that builds the preference tag dialog for
 * an activity. It can open the dialog on an optional tab, change the current tab afterwards, and
 * report its class tag.
 */
package com.fenrivel.novel.preference.tag.api

import android.app.Activity
import android.app.Dialog
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IPreferenceTagDialogService : IService {

    /**
     * A null selectTab leaves the choice of starting tab to the implementation.
     */
    fun createDialog(activity: Activity, selectTab: Int?): Dialog

    fun setCurrentTab(currentTab: Int?)

    fun getClazzTag(): String

    companion object {
        fun getInstance(): IPreferenceTagDialogService? {
            return ServiceManager.getService(IPreferenceTagDialogService::class.java)
        }

        /**
         * This is an alias of getInstance and performs the same ServiceManager lookup, so both can
         * return null.
         */
        fun getService(): IPreferenceTagDialogService? = getInstance()
    }

}
