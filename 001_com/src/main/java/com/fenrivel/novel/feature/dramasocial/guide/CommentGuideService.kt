/*
 * Decides whether to show a one-time comment guide over a comment icon and shows it.
 * checkShowGuide is the entry point: it skips calls while showing or for the same vid, cancels any
 * pending check and posts a CheckAndShowTask with delay 1000, handing it this service and both
 * icons. checkAndShow then filters on activity, series state, icon visibility and needShow before
 * showGuide persists the shown flag and displays a CommentGuideView. isShowing, isCancel, lastVid
 * and delayShowTask are the state shared across these calls.
 */
package com.fenrivel.novel.feature.dramasocial.guide

import guideview.CommentGuideView
import task.TaskScheduler
import task.TaskUtils
import app.ensure.DebugConfig
import app.network.response.KeyValueStore
import app.network.response.Logger2
import app.ui.dialog.DialogManager
import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import app.mainthread.ActionConsumer
import app.subwindow.SubWindowManager
import com.airbnb.lottie.LottieAnimationView
import com.fenrivel.community.CommentDialog
import com.fenrivel.novel.feature.dramasocial.api.guide.ICommentGuideService
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.ssconfig.settings.v490.CommentGuideV490Model
import com.fenrivel.novel.user.base.IAcctManager
import contextutil.ContextUtils
import servicelocator.ServiceLocator

class CommentGuideService : ICommentGuideService {
    companion object {
        private const val TAG = "CommentGuideService"
        private const val SP_KEY_HAS_SHOWN = "comment_guide_has_shown"
    }

    /**
     * Set by showGuide and read by checkShowGuide to block new checks; nothing in this class sets
     * it back to false, so that is left to code with internal access.
     */
    internal var isShowing = false
    private var delayShowTask: ActionConsumer<Any>? = null
    private var lastVid: String? = null
    private var guideView: CommentGuideView? = null
    internal var isCancel = false

    override fun isShowing() = isShowing

    override fun hadShown(): Boolean {
        return KeyValueStore.instance.getBoolean(SP_KEY_HAS_SHOWN, false)
    }

    private fun abEnable(): Boolean {
        val setting = CommentGuideV490Model.getSettings().value
        // Only the value 0 disables the guide; any other setting value enables it.
        if (setting == 0) {
            Logger2.d(TAG, "checkShowGuide abEnable false")
            return false
        }
        return true
    }

    private fun activityMoreThan1Day(): Boolean {
        // Seconds now minus the first-install time, treated as seconds by this subtraction, must
        // exceed 86400. Example: installed 90000 seconds ago gives 90000 > 86400, true; at exactly
        // 86400 it is false.
        return System.currentTimeMillis() / 1000 - IAcctManager.instance().getFirstInstallTime() > 24 * 60 * 60
    }

    private fun setHadShown() {
        Logger2.d(TAG, "setHadShown")
        KeyValueStore.instance.putBoolean(SP_KEY_HAS_SHOWN, true)
    }

    override fun clearLocalData() {
        // Unless DebugConfig is enabled, the persisted flag is never cleared, so the guide stays
        // shown once.
        if (!DebugConfig.isEnabled()) {
            return
        }
        KeyValueStore.instance.remove(SP_KEY_HAS_SHOWN)
    }


    override fun dismissDirectly(commentDialog: Dialog) {
        // Dialogs that are not a CommentDialog are ignored. Duration drops to 0 so dismiss closes
        // at once, then returns to 200 before cleanUp so later dismissals animate again.
        val commentDialogs = commentDialog as? CommentDialog
        commentDialogs?.apply {
            setAnimationDuration(0)
            dismiss()
            setAnimationDuration(200)
            cleanUp()
        }
    }

    private fun needShow(activity: Activity): Boolean {
        if (!activityMoreThan1Day()) {
            Logger2.d(TAG, "needShow no activityMoreThan1Day")
            return false
        }
        if (hadShown()) {
            Logger2.d(TAG, "needShow hadShown")
            return false
        }
        if (!abEnable()) {
            return false
        }
        if (!canShow(activity)) {
            Logger2.d(TAG, "needShow canShow can not show")
            return false
        }
        return true
    }

    override fun hideGuide(vid: String?) {
        Logger2.i(TAG, "hideGuide vid: $vid, lastVid: $lastVid")
        // Clearing lastVid below lets a later checkShowGuide with the same vid run again;
        // isShowing is not changed here.
        isCancel = true
        delayShowTask?.let {
            TaskUtils.cancel(it, true)
        }
        delayShowTask = null
        guideView?.dismiss()
        guideView = null
        lastVid = null
    }

    fun isViewReallyVisible(view: View): Boolean {
        if (!view.isShown) return false

        val rect = Rect()
        val visible = view.getGlobalVisibleRect(rect)
        if (!visible || rect.width() <= 0 || rect.height() <= 0) return false

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Both screen coordinates must be strictly positive, so a view at location (0, 300), flush
        // with the left edge, counts as not visible.
        if (location[0] <= 0 || location[1] <= 0) return false // 屏幕可见性
        return true
    }

    private fun canShow(activity: Activity): Boolean {
        if (!activity.hasWindowFocus()) {
            Logger2.d(TAG, "canShow activity hasWindowFocus false")
            return false
        }
        val curSubWin = SubWindowManager.getInstance().getWindowConfig(activity)
        if (curSubWin != null) {
            Logger2.d(TAG, "canShow GlobalSubWindowManager getCurShowSubWin not null, curSubWin: $curSubWin")
            return false
        }
        if (!DialogManager.instance().isIdle()) {
            Logger2.d(TAG, "canShow DialogManager had dialog is showing")
            return false
        }
        return true
    }


    internal fun checkAndShow(imgIcon: ImageView, lottieIcon: LottieAnimationView): Boolean {
        val activity = ContextUtils.getActivity(imgIcon.context)
        if (activity == null) {
            Logger2.d(TAG, "checkShowGuide activity is null")
            return false
        }

        val seriesService = ServiceLocator.getService(ISeries::class.java)
        val isImmersiveMode = seriesService.isSeriesActivityAlive(activity)

        if (isImmersiveMode) {
            Logger2.d(TAG, "checkShowGuide isImmersiveMode ")
            return false
        }

        // Only imgIcon is checked; lottieIcon is passed on to the guide view unchecked.
        if (!isViewReallyVisible(imgIcon)) {
            Logger2.d(TAG, "checkShowGuide imgIcon invisible")
            return false
        }

        if (!needShow(activity)) {
            Logger2.d(TAG, "checkShowGuide needShow can not show")
            return false
        }
        showGuide(activity, imgIcon, lottieIcon)
        return true
    }

    private fun showGuide(activity: Activity, imgIcon: ImageView, lottieIcon: LottieAnimationView) {
        Logger2.d(TAG, "showGuide lastVid: $lastVid")
        // isShowing is set first so checkShowGuide calls during display return early. The shown
        // flag is persisted before the view is created, so even if showing fails the guide is not
        // offered again.
        isShowing = true
        ServiceLocator.getService(ISeries::class.java).setSeriesAutoPlay(false)
        ServiceLocator.getService(ISeries::class.java).resetSeriesState()
        setHadShown() // 先设置为已经，此时弹窗并没弹出
        guideView = CommentGuideView(
            activity,
            imgIcon,
            lottieIcon,
            CommentGuideCallback(this)
        )
        guideView?.show()
    }


    override fun checkShowGuide(imgIcon: ImageView, lottieIcon: LottieAnimationView, vid: String?) {
        if (isShowing) {
            Logger2.d(TAG, "checkShowGuide isShowing $vid, lastVid: $lastVid")
            return
        }

        Logger2.i(TAG, "checkShowGuide vid: $vid, lastVid: $lastVid")
        // 只有第一次进入 vid 为空或者不同 vid 时，才能检测是否弹出弹窗。保证一次只检测一个系列的数据
        if (lastVid == vid) {
            // Also reached on a first call with a null vid, since lastVid starts null, so that
            // call schedules nothing.
            Logger2.d(TAG, "checkShowGuide lastVid == vid")
            return
        }
        lastVid = vid
        // Only the newest check stays pending: an earlier delayed task is cancelled before the new
        // one is posted and stored.
        delayShowTask?.let {
            TaskUtils.cancel(it, true)
        }
        isCancel = false
        val checkAndShowTask = CheckAndShowTask("checkAndShow", this, imgIcon, lottieIcon)
        // The task is kept in delayShowTask so that hideGuide or a later checkShowGuide can cancel
        // it.
        TaskScheduler.getScheduler().postDelayed(checkAndShowTask, 1000)
        delayShowTask = checkAndShowTask
    }
}
