/*
 * Declares the home module's service, which other modules look up through the service manager. It
 * covers the main activity and its tabs, the mine-tab guide, the risk dialog, login, the splash
 * start, Google Play and launch reporting. Most activity parameters are nullable.
 */
package com.fenrivel.novel.home.api

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.ApiBookInfo

interface IHomeService : IService {
    fun addHotLaunchReporter()
    fun getSsoMail(): String
    fun initDiskOpt()
    fun isShowingRiskDialog(): Boolean
    fun isMainFragmentActivity(activity: Activity?): Boolean
    fun cacheBooInfo(books: List<ApiBookInfo>?)
    fun openGooglePlay(context: Context?): Boolean
    fun getMainActivityTabName(activity: Activity?): String?
    fun getMainBottomTabView(activity: Activity?): View?
    fun isMineTabGuideShown(activity: Activity?): Boolean
    fun recordeJumpStacktrace(stackTrace: String)
    fun showRiskDialog(source: String)
    fun openLogin(activity: Activity)
    /**
     * A listener added here is removed by passing the same listener to
     * removeMineTabGuideDismissListener.
     */
    fun addMineTabGuideDismissListener(activity: Activity?, listener: DialogInterface.OnDismissListener)
    fun preloadFragment(context: Context?, destinationId: Int)
    fun removeMineTabGuideDismissListener(activity: Activity?, listener: DialogInterface.OnDismissListener)
    fun reportLaunchLog(gdLabel: String, uri: Uri?)
    /**
     * The caller's block receives the Intent.
     */
    fun startSplashActivity(activity: Activity, block: (Intent) -> Unit)
    fun goToMyListCollectionTab(activity: Activity, source: String)
}
