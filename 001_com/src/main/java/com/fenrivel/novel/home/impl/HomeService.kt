/*
 * Implements IHomeService by forwarding each call to a helper object or to MainFragmentActivity.
 * It keeps no state of its own. Methods taking a nullable Activity act only when it is a
 * MainFragmentActivity; otherwise they return null or false, or do nothing. Navigation methods
 * build intents and start them on the given activity. goToMyListCollectionTab also posts a bus
 * event after starting the tab.
 */
package com.fenrivel.novel.home.impl

import preload.FragmentPreloader
import sso.SsoMailHelper
import risk.RiskDialogManager
import diskopt.DiskOptManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ss.android.messagebus.BusProvider
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.mine.login.LoginActivity
import com.fenrivel.novel.pages.splash.SplashActivity
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.update.googleplay.GooglePlayUtils
import mylist.MyListTabEvent
import tracker.GenderSaveTracker
import bookcache.BookInfoCacheManager

class HomeService : IHomeService {
    override fun addHotLaunchReporter() {
        GenderSaveTracker.reportHotLaunch()
    }
    override fun getSsoMail(): String {
        return SsoMailHelper.fetchSsoMail()
    }
    override fun initDiskOpt() {
        DiskOptManager.getInstance().init()
    }
    override fun isShowingRiskDialog(): Boolean {
        return RiskDialogManager.isShowing()
    }
    /**
     * A null activity fails the type check and yields false.
     */
    override fun isMainFragmentActivity(activity: Activity?): Boolean {
        return activity is MainFragmentActivity
    }
    override fun cacheBooInfo(books: List<ApiBookInfo>?) {
        BookInfoCacheManager.cacheBookInfo(books = books)
    }
    override fun openGooglePlay(context: Context?): Boolean {
        return GooglePlayUtils.openGooglePlay(context)
    }
    /**
     * Null and any non-main activity both give null, so callers cannot tell those cases from a
     * main activity with no tab name.
     */
    override fun getMainActivityTabName(activity: Activity?): String? {
        if (activity is MainFragmentActivity) {
            return activity.getCurrentTabName()
        } else {
            return null
        }
    }

    override fun getMainBottomTabView(activity: Activity?): View? {

        // The if expression yields the smart-cast activity or null, so getBottomTabView is called
        // only on a MainFragmentActivity and the safe call returns null otherwise.
        val mainActivity = if (activity is MainFragmentActivity){
            activity
        }else
            null

        return mainActivity?.getBottomTabView()
    }

    /**
     * Any other activity, including null, reports the guide as not shown.
     */
    override fun isMineTabGuideShown(activity: Activity?): Boolean {
        if(activity is MainFragmentActivity) {
            return activity.isMineTabGuideShown()
        }
        return false
    }

    override fun recordeJumpStacktrace(stackTrace: String) {
        BookInfoCacheManager.recordStackTrace(stackTrace)
    }

    override fun showRiskDialog(source: String) {
        RiskDialogManager.showRiskDialog(source)
    }

    /**
     * startActivities stacks the intents in order, so the main tab sits below LoginActivity and
     * going back from login lands on the main screen.
     */
    override fun openLogin(activity: Activity) {
        activity.startActivities(
            arrayOf(
            MainFragmentActivity.tabIntentFactory.createTabIntent(
                activity
            ),
            Intent(activity, LoginActivity::class.java)
        ))
    }

    /**
     * Listeners given with a non-main activity are dropped without notice; removal below follows
     * the same rule.
     */
    override fun addMineTabGuideDismissListener(activity: Activity?, listener: DialogInterface.OnDismissListener) {
        if (activity is MainFragmentActivity) {
            activity.addMineTabGuideDismissListener(listener)
        }
    }

    override fun preloadFragment(
        context: Context?,
        destinationId: Int
    ) {
        FragmentPreloader.preload(context, destinationId)
    }

    override fun removeMineTabGuideDismissListener(activity: Activity?, listener: DialogInterface.OnDismissListener){
        if (activity is MainFragmentActivity) {
            activity.removeMineTabGuideDismissListener(listener)
        }
    }

    override fun reportLaunchLog(gdLabel:String,uri:Uri?){
        GenderSaveTracker.reportLaunch(gdLabel, uri)
    }

    /**
     * block runs before startActivity, so the caller can add extras or flags to the intent.
     * Anything it changes later does not reach the started SplashActivity.
     */
    override fun startSplashActivity(activity: Activity, block: (Intent) -> Unit) {
        val intent = Intent(activity, SplashActivity::class.java)
        block(intent)
        activity.startActivity(intent)
    }

    override fun goToMyListCollectionTab(
        activity: Activity,
        source: String
    ) {
        // The setting chooses the target tab. It is "mine" when enableHideMyListTab is true and
        // "bookshelf" otherwise, and both pass "0" as the further argument.
        if (ISettingConfig.IMPL.enableHideMyListTab()) {
            activity.startActivities(
                arrayOf(
                    MainFragmentActivity.tabIntentFactory.createTabIntent(
                        activity,
                        "mine",
                        "0"
                    )
                )
            )
        } else {
            activity.startActivities(
                arrayOf(
                    MainFragmentActivity.tabIntentFactory.createTabIntent(
                        activity,
                        "bookshelf",
                        "0"
                    )
                )
            )
        }
        // Posted in both branches after the start request, carrying the caller's source string.
        BusProvider.post(MyListTabEvent(source))
    }
}
