/*
 * Implements the preference-tag dialog service. The companion accessor fetches the registered
 * service and casts it to this class. The instance methods return a fixed tag, pass the chosen tab
 * to a class-level setter on PreferenceTagDialog, and build a new dialog on each call.
 */
package com.fenrivel.novel.pages.mine.prefertag

import android.app.Activity
import com.fenrivel.novel.preference.tag.api.IPreferenceTagDialogService

class PreferenceTagDialogServiceImpl : IPreferenceTagDialogService {

    companion object {
        private val inst: PreferenceTagDialogServiceImpl by lazy { createInstance() }

        private fun createInstance(): PreferenceTagDialogServiceImpl {
            // The cast throws ClassCastException if the registered service is some other
            // implementation.
            return IPreferenceTagDialogService.getService() as PreferenceTagDialogServiceImpl
        }

        @JvmStatic
        fun getInstance(): PreferenceTagDialogServiceImpl {
            return createInstance()
        }
    }

    override fun getClazzTag(): String {
        return "PreferenceTagDialog"
    }

    override fun setCurrentTab(tab: Int?) {
        PreferenceTagDialog.setCurrentTab(tab)
    }

    override fun createDialog(activity: Activity, channelId: Int?): PreferenceTagDialog {
        return PreferenceTagDialog(activity, channelId)
    }
}
