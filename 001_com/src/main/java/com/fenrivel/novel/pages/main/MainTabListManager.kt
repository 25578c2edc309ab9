/*
 * Builds the bottom tab list and edit bar height from runtime switches. Tabs are appended in the
 * fixed order DRAMA, STORIES, TASK, LIBRARY, MINE. DRAMA is skipped when the single-tab revert is
 * enabled, TASK unless the lucky cat service reports debug mode, and LIBRARY when settings hide
 * the my-list tab.
 */
package com.fenrivel.novel.pages.main

import bottombar.BottomBarConfig

import app.network.response.Logger2
import app.network.response.DensityUtil

import maintab.MainTabType

import android.content.Context

import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import com.fenrivel.novel.ssconfig.settings.MeloloSingleTabRevertV500Model

import servicelocator.ServiceLocator

class MainTabListManager : IMainTabManager {
    override fun getMainTabList(): List<MainTabType> {
        val luckyCatLiteService =
            ServiceLocator.getService(ILuckyCatLiteService::class.java)
        val isLuckyCatShow = luckyCatLiteService.isDebugMode()

        val isSingleTab = MeloloSingleTabRevertV500Model.Companion.isRevertEnabled()
        if (isSingleTab) {
            Logger2.i("SingleTabRevertTest", "SingleTabRevert, SingleTab Dismiss")
        }

        val isShowLibrary = !ISettingConfig.IMPL.enableHideMyListTab()
        val tabs = mutableListOf<MainTabType>()


        // For example, with the revert on, debug mode off and the library shown, the result is
        // STORIES, LIBRARY, MINE.
        if (!MeloloSingleTabRevertV500Model.Companion.isRevertEnabled()) {
            tabs.add(MainTabType.DRAMA)
        }
        tabs.addOpt(MainTabType.STORIES)
        tabs.addOpt(MainTabType.TASK, isLuckyCatShow)
        tabs.addOpt(MainTabType.LIBRARY, isShowLibrary)
        tabs.addOpt(MainTabType.MINE)
        return tabs
    }

    override fun getBottomEditBarHeight(context: Context): Int {

        // The compact style gives 50 dp and the default gives 58 dp, converted to pixels with the
        // application context.
        return if (BottomBarConfig.useCompactStyle()) {
            DensityUtil.dpToPx(BaseApplication.getAppContext(), 50)
        } else {
            DensityUtil.dpToPx(BaseApplication.getAppContext(), 58)
        }
    }

    /**
     * show defaults to true, so STORIES and MINE are always added.
     */
    private fun MutableList<MainTabType>.addOpt(tabs: MainTabType, show: Boolean = true) {
        if (show) {
            add(tabs)
        }
    }
}
