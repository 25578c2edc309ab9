/*
 * Shows a return anchor overlay on the app's screens after the app is opened from an external
 * link, and reports analytics events about it. parseTTAnchorUri stores the time the anchor was
 * received and the incoming book, page type and experiment values, then maps the link to a page.
 * showTTAnchor or showTTAnchorWhenInit turns appNeedShowAnchor on, builds the overlay once and
 * registers lifecycle callbacks. After that, each resumed activity goes through
 * tryAttachControlLayout, which either moves the single overlay into that activity's content view
 * or shuts the feature down. A click on the overlay detaches it, unregisters the callbacks and
 * opens the external scheme, and reports the click only if that launch succeeded.
 */
package com.fenrivel.novel.push

import app.obsavik.EventReporter
import app.network.response.KeyValueStore
import app.runtime.getTopActivity
import app.runtime.isActivityTag
import app.runtime.isMainActivity
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.children
import com.bytedance.common.utility.StringUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.splashad.api.SplashAdDelegator
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.widget.anchor.TTAnchorLayout
import common2.EventParams
import appservice.UrlBuilder

class TTAnchorManager : ITTAnchorManager {

    companion object {
        const val TAG = "TTAnchorManager"
        const val KEY_CHANNEL = "channel"
        const val KEY_GOTTEN_ANCHOR_ONELINK_TIME = "gotten_anchor_onelink_time"

        const val SCHEMA_TT = "snssdk1180://"
        const val EVENT_CLICK_RETURN_TT = "click_return_tt"
        const val EVENT_DEEPLINK_LAUNCH = "deeplink_launch"
        const val EVENT_SHOW_RETURN_TT = "show_return_tt"

        const val KEY_BOOK_ID = "book_id"
        const val KEY_ENTRY_NAME = "entry_name"
        const val KEY_POSITION = "position"
        const val KEY_PAGE_TYPE = "page_type"
        const val KEY_EXPERIMENT_ID = "experiment_id"

        const val KEY_ANCHOR_KEY = "anchor_key"
    }

    /**
     * Shared switch read by activityNeedShowAnchor and needDisappearAnchor; both show methods set
     * it, and a click or a disqualifying resumed activity clears it.
     */
    private var appNeedShowAnchor: Boolean = false
    /**
     * Set from the incoming link; it is an empty string when the link has no book id, which also
     * makes parseTTAnchorUri choose the default page.
     */
    var incomingBookId: String = ""
    var lynxPageType: String? = null
    var ttExperimentId: String? = null
    /**
     * One overlay instance, created lazily by initView and reused across activities, so it must be
     * detached from one parent before it is added to another.
     */
    var ttAnchorLayout: TTAnchorLayout? = null

    /**
     * Removes the overlay from whichever parent holds it; does nothing when the overlay was never
     * created or is not attached.
     */
    private fun detachControlLayout() {
        ttAnchorLayout?.let {
            it.parent?.run {
                (this as ViewGroup).removeView(ttAnchorLayout)
            }
        }
    }

    private fun initView() {
        ttAnchorLayout = TTAnchorLayout(BaseApplication.context)
        ttAnchorLayout?.setOnAnchorClickListener(object : TTAnchorLayout.AnchorClickListener {
            override fun onClickAnchor(anchorKey: String) {
                // The feature is turned off before the launch, so activities resumed later,
                // including this app's screens on return, do not attach the overlay again.
                detachControlLayout()
                appNeedShowAnchor = false
                BaseApplication.instance.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
                // If no app handles the scheme, the ActivityNotFoundException is caught and no
                // click event is reported, but the overlay stays removed and the callbacks stay
                // unregistered.
                val openSchemaSuccess = try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(SCHEMA_TT))
                    // NEW_TASK is needed because the launch goes through the application context
                    // rather than an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    BaseApplication.context.startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    false
                }
                if (openSchemaSuccess) {
                    reportAnchorClick()
                }
            }
        })
    }

    /**
     * Checks whether fewer than 259,200,000 ms (three days) have passed since the stored receipt
     * time. When nothing is stored, the default 0 makes the difference equal to the current epoch
     * time, so the result is false.
     */
    override fun hasAnchorFromTT(): Boolean {
        // 只有3天内领取过才显示
        val inThreeDays =
            System.currentTimeMillis() - KeyValueStore.getStore()
                .getLong(KEY_GOTTEN_ANCHOR_ONELINK_TIME, 0) < 3 * 24 * 3600 * 1000
        if (inThreeDays) {
            return true
        }
        return false
    }

    /**
     * The reader activity tag takes priority and gives first_launch. The main activity uses the
     * current home tab name. Any other activity, or a missing service, gives other.
     */
    private fun getPosition(): String {
        val activity = getTopActivity()
        if (isActivityTag(activity, "Reader_Detail_Activity")) {
            return "first_launch"
        }
        var position = "other"
        if (isMainActivity(activity)) {
            position = ServiceManager.getService(IMainFragmentService::class.java)?.getHomeCurTabName(activity) ?: "other"
        }
        return position
    }
    private fun reportAnchorClick() {
        val params = EventParams().apply {
            put(KEY_POSITION, getPosition())
            put(KEY_BOOK_ID, incomingBookId)
            put(KEY_PAGE_TYPE, lynxPageType)
            put(KEY_EXPERIMENT_ID, ttExperimentId)
        }

        EventReporter.report(EVENT_CLICK_RETURN_TT, params)
    }

    private fun reportShowReturnTT() {
        val params = EventParams().apply {
            put(KEY_POSITION, getPosition())
            put(KEY_BOOK_ID, incomingBookId)
            put(KEY_PAGE_TYPE, lynxPageType)
            put(KEY_EXPERIMENT_ID, ttExperimentId)
        }

        EventReporter.report(EVENT_SHOW_RETURN_TT, params)
    }

    /**
     * Unlike the show and click events, this one sends fixed channel and entry values and carries
     * no position or book id.
     */
    override fun reportDeeplinkLaunch() {
        val params = EventParams().apply {
            put(KEY_CHANNEL, "tt")
            put(KEY_ENTRY_NAME, "tt_pick_anchor")
            put(KEY_PAGE_TYPE, lynxPageType)
            put(KEY_EXPERIMENT_ID, ttExperimentId)
        }

        EventReporter.report(EVENT_DEEPLINK_LAUNCH, params)
    }

    /**
     * Only AbsActivity screens with a transparent background qualify, and only while the feature
     * is on.
     */
    private fun activityNeedShowAnchor(activity: Activity): Boolean {
        return activity is AbsActivity && appNeedShowAnchor && activity.isTransparentBackground()
    }

    /**
     * Does the same setup as showTTAnchor but attaches nothing immediately; the overlay first
     * appears when a qualifying activity resumes.
     */
    override fun showTTAnchorWhenInit(activity: Activity) {
        appNeedShowAnchor = true
        if (ttAnchorLayout == null) {
            initView()
        }
        BaseApplication.instance.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
    }

    /**
     * Decides whether a non-qualifying activity ends the feature. Hot-start splash ad screens and
     * the half-login screen never end it. An AbsActivity ends it when the feature is already off
     * or its background is not transparent. Any other activity ends it only when its class name
     * equals the single string checked here.
     */
    private fun needDisappearAnchor(activity: Activity): Boolean {
        if (SplashAdDelegator.isHotStartSplashAdActivity(activity)) {
            return false
        }
        return !isActivityTag(activity, "HalfLoginActivity") && if (activity is AbsActivity) {
            !appNeedShowAnchor || !activity.isTransparentBackground()
        } else {
            activity::class.java.name == "com.bytedance.hybrid.spark.page.SparkActivity"
        }
    }

    /**
     * Also attaches to the given activity right away when it qualifies, instead of waiting for its
     * next resume.
     */
    override fun showTTAnchor(activity: Activity) {
        appNeedShowAnchor = true
        if (ttAnchorLayout == null) {
            initView()
        }
        BaseApplication.instance.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        if (activityNeedShowAnchor(activity)) {
            tryAttachControlLayout(activity)
        }
    }

    /**
     * Always detaches first, so the overlay never has two parents. For example, resuming an opaque
     * AbsActivity detaches the overlay, clears appNeedShowAnchor and unregisters the callbacks.
     * Resuming the half-login screen only detaches it, and the feature stays on for the next
     * screen.
     */
    private fun tryAttachControlLayout(activity: Activity) {
        detachControlLayout()
        if (!activityNeedShowAnchor(activity)) {
            if (needDisappearAnchor(activity)) {
                appNeedShowAnchor = false
                BaseApplication.instance.unregisterActivityLifecycleCallbacks(
                    mActivityLifecycleCallbacks
                )
            }
            return
        }
        // Fires on every qualifying attach, so one session can report the show event once per
        // resume.
        reportShowReturnTT()

        val decorView: ViewGroup = activity.window.decorView.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)!!
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Walks the content children without acting on them
        decorView.children.forEachIndexed { _, _ -> }
        // addView appends, so the full-size overlay sits above the existing content children.
        decorView.addView(ttAnchorLayout, layoutParams)
    }

    private val mActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(p0: Activity, p1: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        // Only resume is handled: each resumed activity re-checks whether to attach the overlay or
        // shut the feature down.
        override fun onActivityResumed(activity: Activity) {
            tryAttachControlLayout(activity)
        }

        override fun onActivityPaused(p0: Activity) {}

        override fun onActivityStopped(p0: Activity) {}

        override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}

        override fun onActivityDestroyed(p0: Activity) {}

    }

    /**
     * Returns null for a null uri or for any anchor_key other than the one handled value; the else
     * branch returns early. For the handled value it stamps the time that hasAnchorFromTT checks
     * and overwrites all three link fields. A later link without them therefore resets them to
     * empty or null.
     */
    override fun parseTTAnchorUri(uri: Uri?): Uri? {
        uri ?: return null
        val anchorKey = uri.getQueryParameter(KEY_ANCHOR_KEY)
        val result = when (anchorKey) {
            "ug_pick_fizzo_anchor" -> {
                // 领取锚点后修改领取锚点时间
                KeyValueStore.getStore()
                    .putLong(KEY_GOTTEN_ANCHOR_ONELINK_TIME, System.currentTimeMillis())
                incomingBookId = uri.getQueryParameter(KEY_BOOK_ID) ?: ""
                lynxPageType = uri.getQueryParameter(KEY_PAGE_TYPE)
                ttExperimentId = uri.getQueryParameter(KEY_EXPERIMENT_ID)
                // A non-empty book id maps to that book's page; otherwise the default page is
                // built with fromDeeplink set.
                if (!StringUtils.isEmpty(incomingBookId)) {
                    Uri.parse(UrlBuilder.buildBookUrl(incomingBookId,
                        true,
                        true))
                } else {
                    Uri.parse(UrlBuilder.buildDefaultUrl(fromDeeplink = true))
                }
            }

            else -> {
                return null
            }
        }

        return result
    }
}
