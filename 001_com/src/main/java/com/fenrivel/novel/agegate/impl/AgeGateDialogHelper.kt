/*
 * Runs the age gate for the app: it shows the age pickers, birthday, binary-choice and hint
 * dialogs, records what the user picks, and pushes the result into the account service. The picker
 * listeners call back into this helper, and onAgeDateConfirmed then writes the choice to the
 * private preferences cache, reports it and unblocks startup work. A second store, KeyValueStore,
 * holds the under-age block state: the time of the last illegal choice, a count of under-18
 * choices and the saved birthday parts. needBlockApp reads that state, and the block dialog uses
 * it to show the remaining hours and minutes before any picker opens.
 */
package com.fenrivel.novel.agegate.impl

import abtest.AgeRangeExperiment
import ageutil.AgeDateUtils
import ageutil.AgeGateReporter
import ageutil.TimeUtils
import ageutil.finishAllActivities
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.format.DateUtils
import boot.BootTaskRunner
import com.bytedance.lego.init.InitScheduler
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.agegate.api.AgeGateDialog
import com.fenrivel.novel.agegate.api.IAgeGateDialogHelper
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.dialog.INewAgeGateSelectDialogGetter
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.main.api.IMainService
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import com.fenrivel.novel.widget.agepicker.AgeRangePickerDialog
import com.fenrivel.novel.widget.newagerangeview.AbsNewAgeRangeView
import com.fenrivel.novel.widget.newagerangeview.PTESNewAgeDateView
import com.fenrivel.novel.widget.timepicker.TimePickerBuilder
import com.fenrivel.novel.widget.timepicker.TimePickerDialog
import app.network.response.DensityUtil
import app.network.response.KeyValueStore
import common.LogWrapper
import dateformat.DateFormats
import app.ensure.DebugConfig
import app.ui.dialog.AppDialog
import app.ui.dialog.DialogBuilder
import privinia.FunctionFeature as GenderCollectFeature
import hintdialog.AgeHintDialog
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import locator.ServiceLocator
import preference.PreferenceUtils
import redpacket.RedPacketPopupManager
import scene.AgeGateScene
import startup.StartupTasks
import app.subwindow.SubWindowManager

/**
 * Works as one shared instance, reached through inst, and keeps no fields besides the preferences
 * handle.
 */
class AgeGateDialogHelper : IAgeGateDialogHelper {
    companion object {
        private const val TAG = "AgeGateDialogHelper"

        /**
         * Name of the preferences file that caches the first age choice; clearCacheData wipes it
         * for logged-out users.
         */
        private const val SP_AGE_DIALOG_CACHE = "sp_age_dialog_cache"
        private const val KEY_ORIGIN_AGE_DATE = "origin_age_date"
        private const val KEY_ORIGIN_AGE_RANGE = "origin_age_range"
        private const val KEY_ORIGIN_GENDER_PREFER = "origin_gender_prefer"

        /**
         * Holds the wall-clock millis of the last illegal choice, which starts the one-day block
         * window in needBlockApp.
         */
        private const val KEY_LAST_SET_AGE_RANGE_UNDER_13 = "last_set_age_range_under_13"
        /**
         * The year, month and day keys store Calendar fields exactly as setLastUnder13Date reads
         * them, so the month is zero-based.
         */
        private const val KEY_LAST_SET_AGE_RANGE_UNDER_13_YEAR = "last_set_age_range_under_13_year"
        private const val KEY_LAST_SET_AGE_RANGE_UNDER_13_MONTH = "last_set_age_range_under_13_month"
        private const val KEY_LAST_SET_AGE_RANGE_UNDER_13_DAY = "last_set_age_range_under_13_day"
        /**
         * Counts under-18 choices; a count above 3 blocks the app when the feature flag is on,
         * whatever the time.
         */
        private const val KEY_SET_AGE_RANGE_UNDER_18_COUNT = "set_age_range_under_13_count"

        /**
         * The cast throws if IAgeGateDialogHelper.getImpl() returns any other implementation, so
         * callers depend on this class being the registered one.
         */
        val inst: AgeGateDialogHelper by lazy {
            IAgeGateDialogHelper.getImpl() as AgeGateDialogHelper
        }
    }

    private val sp: SharedPreferences =
        PreferenceUtils.getPublic(BaseApplication.getContext(), SP_AGE_DIALOG_CACHE)

    private fun isRedPacketPopupShowing(): Boolean {
        return RedPacketPopupManager.isShowing()
    }

    /**
     * A null gender leaves the stored gender preference untouched. The timezone and
     * first-activation time are written on every call.
     */
    fun setUserAge(ageRange: AgeRange, gender: NovelGender? = null) {
        val tz = TimeZone.getDefault()
        val timezoneId = tz.id // "Asia/Shanghai" or "America/New_York"
        val accountService = IAcctManager.getInstance()
        accountService.setUserAgeRange(ageRange)
        if (gender != null) {
            accountService.setPreferGender(gender)
        }
        accountService.setUserTimeZone(timezoneId)
        accountService.setFirstActivationTime(AgeDateUtils.getCurrentTimestamp())

        val ageGateService = ServiceManager.getService(IAgeGateService::class.java)
        // Because of the `!= true` test, a missing age-gate service counts the same as an illegal
        // range, and both make the user anonymous.
        if (ageGateService?.isCurAgeRangeLegal(ageRange) != true) {
            accountService.setUserAnonymous()
        }
    }

    /**
     * The age range is always derived from the date. With updateBirthday false, the stored seconds
     * timestamp and the formatted birthday string stay unchanged, while range, timezone and
     * activation time are still written.
     */
    fun setUserBirthdayByDate(ageDate: Date, updateBirthday: Boolean = true) {
        val tz = TimeZone.getDefault()
        val timezoneId = tz.id // "Asia/Shanghai" or "America/New_York"
        val accountService = IAcctManager.getInstance()
        accountService.setUserAgeRange(AgeDateUtils.getAgeRange(ageDate))
        accountService.setUserTimeZone(timezoneId)
        if (updateBirthday) {
            accountService.setUserAgeDate(AgeDateUtils.getSecondTimestamp(ageDate))
            accountService.setUserBirthday(DateFormats.getBirthdayFormat().format(ageDate))
        }
        accountService.setFirstActivationTime(AgeDateUtils.getCurrentTimestamp())
    }

    /**
     * Used when init ends without a picker choice: it caches GreaterEqual_18 as the origin range
     * and applies it with no gender.
     */
    private fun setDefaultAge() {
        val ageRange = AgeRange.GreaterEqual_18
        val editor = sp.edit()
        editor.putInt(KEY_ORIGIN_AGE_RANGE, ageRange.value)
        editor.apply()
        setUserAge(ageRange)

        // 年龄上报一下
        IAcctManager.getInstance().firstLaunchUpdateUserInfo()
        BusinessInitHelper.setUserActivated()
    }

    /**
     * A value of -1 marks a missing date. Any exception while converting is reported and also
     * returns null, so callers only ever see a Date or null.
     */
    override fun getCacheAgeDate(): Date? {
        try {
            val timestamp = sp.getLong(KEY_ORIGIN_AGE_DATE, -1)
            return if (timestamp == -1L) {
                null
            } else {
                TimeUtils.toDate(timestamp)
            }
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e)
            return null
        }
    }

    override fun getCacheAgeRange(): AgeRange? {
        // The Unknown value works as the "never cached" marker, so a cached Unknown also reads
        // back as null.
        val range = sp.getInt(KEY_ORIGIN_AGE_RANGE, AgeRange.Unknown.value)
        return if (range == AgeRange.Unknown.value) {
            null
        } else {
            AgeRange.findByValue(range)
        }
    }

    override fun getCacheGenderPrefer(): NovelGender? {
        val gender = sp.getInt(KEY_ORIGIN_GENDER_PREFER, NovelGender.UNKNOWN.value)
        return if (gender == NovelGender.UNKNOWN.value) {
            null
        } else {
            NovelGender.findByValue(gender)
        }
    }

    /**
     * Wipes every cached key at once. It runs only for logged-out users, and the callback runs
     * only in that case.
     */
    override fun clearCacheData(cachePreferGenderCallback: (() -> Unit)?) {
        if (!IAcctManager.getInstance().isLogin()) {
            sp.edit()
                .clear()
                .apply()

            cachePreferGenderCallback?.invoke()
        }
    }

    /**
     * The default age must be set before initBusiness, because the business start-up treats the
     * user as activated.
     */
    override fun onAppInitEnd() {
        setDefaultAge()
        initBusiness()
    }

    /**
     * Releases privacy-gated init, stamps the launch time, then prepares the Ug fragment before
     * showing it. ServiceLocator is queried again for each of the two calls.
     */
    private fun initBusiness() {
        InitScheduler.afterPrivacyPopupWindow()

        KeyValueStore.getInstance()
            .setLaunchTime(System.currentTimeMillis())
        StartupTasks.onAgeGatePassed()
        AgeGateReporter.reportLaunch()
        ServiceLocator.get(IUg::class.java)
            .getUgFragment()
            .prepare()
        ServiceLocator.get(IUg::class.java)
            .getUgFragment()
            .show()
    }

    /**
     * Turns on the interaction fix only when the Ug version is exactly 1; if the age-gate service
     * is missing, nothing happens.
     */
    fun exposeDramaFirstLaunchFixIfNeeded() {
        val ugVersion = ServiceLocator.get(IUg::class.java).getUgVersion()
        if (ugVersion == 1) {
            ServiceManager.getService(IAgeGateService::class.java)?.enableAgeGateInteractionFix(true)
        }
    }

    /**
     * Shared completion path for every picker listener. The order is: report and release pending
     * boot and init work, cache the choice, push user info, start the main flow, then mark the
     * gate confirmed and refresh series and widgets. A null gender or date leaves the matching
     * cache key unset.
     */
    fun onAgeDateConfirmed(ageRange: AgeRange, gender: NovelGender? = null, date: Date? = null) {
        AgeGateReporter.reportSettings("age_gate", SsConfigManager.getSettings())
        BootTaskRunner.runPendingTasks()
        BusinessInitHelper.setUserActivated()
        InitScheduler.afterPrivacyPopupWindow()
        // The range is always written; the date and gender are added only when supplied, all in
        // one async apply.
        val editor = sp.edit()
        editor.putInt(KEY_ORIGIN_AGE_RANGE, ageRange.value)
        if (date != null) {
            editor.putLong(KEY_ORIGIN_AGE_DATE, TimeUtils.toTimestamp(date))
        }
        if (gender != null) {
            editor.putInt(KEY_ORIGIN_GENDER_PREFER, gender.value)
        }
        editor.apply()
        IAcctManager.getInstance().firstLaunchUpdateUserInfo()
        StartupTasks.onAgeGatePassed()
        ServiceManager.getService(IMainService::class.java)?.onColdStart()
        AgeGateReporter.reportLaunch()
        ServiceManager.getService(IAgeGateService::class.java)?.setAgeGateConfirmed()
        ServiceLocator.get(ISeries::class.java)?.onAgeGateConfirmed()
        IAppWidgetMgr.getInstance().notifyAllWidget()
    }

    fun showAgeRangeDialog(
        activity: Activity,
        listener: IAgeGateDialogHelper.AgeGateCallback?
    ) {
        //未满18封控
        val lastSetAgeRangeIllegalTime = getLastSetAgeRangeIllegalTime()
        // While blocked, the picker is never built; the block dialog shows the remaining time and
        // the method returns.
        if (needBlockApp(lastSetAgeRangeIllegalTime)) {
            showBlockDialog(
                activity,
                getBlockHours(lastSetAgeRangeIllegalTime),
                getBlockMin(lastSetAgeRangeIllegalTime)
            )
            return
        }

        // The picker cannot be cancelled and also asks for gender. Its three listeners are
        // separate objects, and the select listener receives this helper so it can finish
        // confirmation.
        val dialog = AgeRangePickerDialog.Builder()
            .setSelectMode(1)
            .setCancelable(false)
            .setNeedGender(true)
            .setOnDismissListener(AgeRangeDismissListener())
            .setOnCancelListener(AgeRangeCancelListener())
            .setOnSelectListener(AgeRangeSelectListener(this, activity, listener))
            .build(activity)

        // The tip is attached to the Between_16_17 range only while the experiment enables it.
        if (AgeRangeExperiment.getInstance().isRangeTipEnabled()) {
            dialog.setRangeTip(AgeRange.Between_16_17, 2131952821)
        }
        dialog.showPicker()
        AgeGateReporter.reportAgeRangeDialogShow()
    }


    /**
     * Unlike showAgeRangeDialog, a blocked user still gets the date picker, opened with blocked
     * state set. The picker is built with buildBlockable so it can show that state.
     */
    fun showMyTopiaAgeRangeDialog(
        activity: Activity,
        listener: IAgeGateDialogHelper.AgeGateCallback?
    ) {
        val lastSetAgeRangeIllegalTime = getLastSetAgeRangeIllegalTime()
        val blockedUnder18 = needBlockApp(lastSetAgeRangeIllegalTime)
        // The same instant serves as the upper bound of the range and as the default start date,
        // so future dates cannot be picked.
        val now = Calendar.getInstance()
        // Only the first two of the six picker columns are enabled, and users younger than 13 are
        // limited by setMinAge(13).
        val dialog = TimePickerBuilder(activity) { _, _ -> }
            .setOnTimeChangedListener { _ -> }
            .setOnTimeSelectListener(MyTopiaDateSelectListener(this, listener))
            .setMinAge(13)
            .setType(BooleanArray(6) { it < 2 })
            .setDialogMode(true)
            .setRangeDate(Calendar.getInstance().apply { set(1900, 0, 1) }, now)
            .setDate(
                if (blockedUnder18) {
                    // A blocked user sees the birthday saved by setLastUnder13Date again, not
                    // today's date.
                    lastSet13Date
                } else if (DebugConfig.isDebugLaunchTest()) {
                    getDebugLaunchTestDate()
                } else {
                    now
                }
            )
            .setBackground(GradientDrawable().apply {
                setColor(activity.resources.getColor(2131102937))
                val radius = DensityUtil.dp2px(activity, 16f)
                // Only the first four radius values are set, so two corners are rounded (16dp
                // each) and the other two stay square.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }).setCyclic(false).setSubmitText(activity.getString(R.string.btn_ok)).setOutSideCancelable(false).setLabelVisible(
                true
            )
            .setCenterLabel(true).setCancelVisible(false).setTitleText(activity.getString(R.string.text_age_reset_date))
            .setSubtitleText(activity.getString(R.string.text_age_reset_old)).setDividerVisible(true)
            .setAutoDismiss(false)
            .setBlocked(blockedUnder18)
            .buildBlockable(activity)
        // prepare is called before showPicker, the same order showAgeGateDialog uses.
        dialog.prepare()
        dialog.showPicker()
        AgeGateReporter.reportAgeDateDialogShow()
    }

    /**
     * Checks the block window first, then the duplicate check. The dialog comes from the getter
     * service; if that service or dialog is missing, nothing is shown.
     */
    fun showFizzoNewAgeRangeDialog(
        activity: Activity,
        ageGateScene: AgeGateScene,
        listener: IAgeGateDialogHelper.AgeGateCallback?
    ) {
        //未满18封控
        val lastSetAgeRangeIllegalTime = getLastSetAgeRangeIllegalTime()
        if (needBlockApp(lastSetAgeRangeIllegalTime)) {
            showBlockDialog(
                activity,
                getBlockHours(lastSetAgeRangeIllegalTime),
                getBlockMin(lastSetAgeRangeIllegalTime)
            )
            return
        }
        //已存在其他顶层定向时，跳过年龄弹出
        if (checkAgeGateDuplicate(activity)) {
            LogWrapper.info("AgeGateDialogHelper", "cancel show age gate due to another age gate is show")
            return
        }

        ServiceManager.getService(INewAgeGateSelectDialogGetter::class.java)?.getAgeRangeDialog(activity, ageGateScene)
            ?.let { dialog ->
                dialog.setOnSelectListener(FizzoNewAgeRangeSelectListener(this, listener, dialog))
                showAgeGateFirst(activity, dialog, ageGateScene)
            }

    }

    /**
     * The style is set before the listener and before the dialog is shown, so it is in place from
     * the first frame.
     */
    fun showDramaAgeScrollPicker(
        activity: Activity,
        ageGateScene: AgeGateScene,
        listener: IAgeGateDialogHelper.AgeGateCallback?,
        style: String? = null
    ) {
        // This check also returns true once the gate was confirmed, so no second picker opens
        // after confirmation.
        if (checkAgeGateDuplicate(activity)) {
            LogWrapper.info("AgeGateDialogHelper", "cancel show age gate due to another age gate is show")
            return
        }
        ServiceManager.getService(INewAgeGateSelectDialogGetter::class.java)?.getAgeScrollPicker(activity, ageGateScene)
            ?.let { dialog ->
                dialog.setStyle(style)
                dialog.setOnSelectListener(ScrollPickerListener(this, listener, dialog))
                showAgeGateFirst(activity, dialog, ageGateScene)
            }
    }

    /**
     * isProfilePage is passed through to the getter service unchanged. Beyond that, this works
     * like the other drama variants.
     */
    fun showDramaNewBirthdayDialog(
        activity: Activity,
        ageGateScene: AgeGateScene,
        listener: IAgeGateDialogHelper.AgeGateCallback?,
        isProfilePage: Boolean,
        style: String? = null
    ) {
        if (checkAgeGateDuplicate(activity)) {
            LogWrapper.info("AgeGateDialogHelper", "cancel show age gate due to another age gate is show")
            return
        }

        ServiceManager.getService(INewAgeGateSelectDialogGetter::class.java)
            ?.getBirthdayDialog(activity, ageGateScene, isProfilePage)?.let { dialog ->
                dialog.setStyle(style)
                dialog.setOnSelectListener(BirthdayListener(this, listener, dialog))
                showAgeGateFirst(activity, dialog, ageGateScene)
            }

    }


    /**
     * requiredMinAgeMidPoint defaults to 0.5 and is only forwarded to the getter service.
     */
    fun showDramaNewAgeRangeDialog(
        activity: Activity,
        ageGateScene: AgeGateScene,
        listener: IAgeGateDialogHelper.AgeGateCallback?,
        requiredMinAgeMidPoint: Float = 0.5f,
        style: String? = null
    ) {
        if (checkAgeGateDuplicate(activity)) {
            LogWrapper.info("AgeGateDialogHelper", "cancel show age gate due to another age gate is show")
            return
        }

        ServiceManager.getService(INewAgeGateSelectDialogGetter::class.java)
            ?.getAgeRangeDialog(activity, ageGateScene, requiredMinAgeMidPoint)?.let { dialog ->
                dialog.setStyle(style)
                dialog.setOnSelectListener(NewAgeRangeListener(this, listener, dialog))
                showAgeGateFirst(activity, dialog, ageGateScene)
            }
    }

    /**
     * Follows the same duplicate check and showAgeGateFirst path as the other drama variants, but
     * sets no style.
     */
    fun showDramaAgeBinarySelectDialog(
        activity: Activity,
        ageGateScene: AgeGateScene,
        listener: IAgeGateDialogHelper.AgeGateCallback?
    ) {

        if (checkAgeGateDuplicate(activity)) {
            LogWrapper.info("AgeGateDialogHelper", "cancel show age gate due to another age gate is show")
            return
        }

        ServiceManager.getService(INewAgeGateSelectDialogGetter::class.java)?.getAgeBinarySelectDialog(activity, ageGateScene)
            ?.let { dialog ->
                dialog.setOnSelectListener(BinarySelectListener(this, listener, dialog))
                showAgeGateFirst(activity, dialog, ageGateScene)
            }

    }

    /**
     * The dialog must also be an AppDialog, or the casts throw. A first-launch dialog cannot be
     * dismissed by an outside touch. In other scenes it animates in only when the Ug fragment is
     * not on screen.
     */
    private fun showAgeGateFirst(activity: Activity, dialog: AgeGateDialog, scene: AgeGateScene) {
        if (scene == AgeGateScene.FirstLaunch) {
            //冷启
            (dialog as AppDialog).setDismissOnTouchOutside(false)
            dialog.show()
        } else {
            dialog.setShowAnimation(!ServiceLocator.get(IUg::class.java).getUgFragment().isDisplayed())
            (dialog as AppDialog).show()
        }
    }

    /**
     * Delegates with no end callback.
     */
    override fun showAgeBelowDialog(activity: Activity) = showAgeBelowDialog(activity, null)

    /** The age-below hint; [onEnd] runs when its button ends it. */
    fun showAgeBelowDialog(activity: Activity, onEnd: (() -> Unit)?) {
        // The dialog cannot be cancelled by back or an outside touch. Its one button finishes all
        // activities before running onEnd.
        DialogBuilder(activity)
            .setMessageRes(R.string.age_below_dialog_content)
            .setConfirmButtonRes(R.string.ok) { _ -> finishAllActivities(); onEnd?.invoke() }
            .setCanceledOnTouchOutside2(false)
            .setCancelable2(false)
            .showCustomDialog()

        AgeGateReporter.reportAgeBelowShow("first_launch")
    }

    /**
     * dialogRef exists because the select listener is created before the dialog. The dialog is
     * stored in the ref right after build and before showPicker, so a selection always finds it.
     */
    fun showAgeGateDialog(
        activity: Activity,
        listener: IAgeGateDialogHelper.AgeGateCallback?
    ) {
        // Serves as the range's upper bound and the default date, so the picker opens on today and
        // allows no later day.
        val selectedDate = Calendar.getInstance()
        val dialogRef = Ref.ObjectRef<TimePickerDialog>()

        // Day Picker
        val dialog = TimePickerBuilder(activity) { _, _ -> }
            .setOnTimeChangedListener { _ -> }
            .setOnTimeSelectListener(AgeDateSelectListener(this, listener, dialogRef, activity))
            .setMinAge(13)
            .setType(BooleanArray(6) { it < 3 })
            .setDialogMode(true)
            .setRangeDate(
                Calendar.getInstance().apply {
                    set(1900, Calendar.JANUARY, 1)
                },
                selectedDate
            )
            .setDate(selectedDate)
            .setBackground(GradientDrawable().apply {
                setColor(activity.resources.getColor(2131102937))
                val radius = DensityUtil.dp2px(activity, 16f)
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            })
            .setCyclic(false)
            .setSubmitText(activity.getString(R.string.btn_ok))
            .setOutSideCancelable(false)
            .setLabelVisible(true)
            .setCenterLabel(true)
            .setCancelVisible(false)
            .setTitleText(activity.getString(R.string.text_age_reset_date))
            .setSubtitleText(activity.getString(R.string.text_age_reset_old))
            .setDividerVisible(true)
            .setAutoDismiss(false)
            .build(activity)
        dialogRef.element = dialog
        dialog.prepare()
        dialogRef.element.showPicker()
        AgeGateReporter.reportAgeDateDialogShow()
    }

    /**
     * The listener is wrapped so it can run after the hint's action; a null listener is passed
     * through as it is.
     */
    override fun showIllegalHintDialog(context: Context, listener: (() -> Unit)?) {
        val dialog = AgeHintDialog(context)
        dialog.setContent(dialog.createIllegalHintContent())
        dialog.setOnActionListener(IllegalHintListener(listener))
        dialog.showDialog()
    }

    /**
     * hour and min are shown as given. Callers pass getBlockHours and getBlockMin for the same
     * illegal timestamp.
     */
    fun showBlockDialog(context: Context, hour: Long, min: Long) {
        val dialog = AgeHintDialog(context)
        dialog.setContent(dialog.createBlockContent(hour, min))
        dialog.setOnActionListener(BlockDialogListener())
        dialog.showDialog()
    }


    /**
     * Builds the view, attaches a confirm listener bound to this helper, and displays it before
     * returning it, so callers receive a view already on screen.
     */
    fun showPTESNewAgeDateView(
        activity: Activity,
        callback: IAgeGateDialogHelper.AgeGateCallback?
    ): AbsNewAgeRangeView {
        return PTESNewAgeDateView(activity, isUseNewDate = true).apply {
            setOnAgeRangeConfirmListener(
                AgeRangeConfirmListener(this@AgeGateDialogHelper, callback)
            )
            display()
        }
    }

    /**
     * If the age-gate service is missing, or says not to keep the gate, the schema is opened
     * unchanged. Otherwise disable_auto_main=1 is appended as a query parameter. The URL is always
     * opened with the application context.
     */
    fun openDramaAgreement(schema: String) {
        val ageGateService = ServiceManager.getService(IAgeGateService::class.java)
        val targetUrl = if (ageGateService?.shouldKeepAgeGateOnAgreementReturn(true) == true) {
            Uri.parse(schema)
                .buildUpon()
                .appendQueryParameter("disable_auto_main", "1")
                .build()
                .toString()
        } else {
            schema
        }

        IAppNavigator.getInstance().openUrl(BaseApplication.getContext(), targetUrl)
    }

    /**
     * Returns true in two cases: the gate was already confirmed, or the top sub-window of this
     * activity is already an AgeGateDialog. Either one stops a second gate from opening.
     */
    private fun checkAgeGateDuplicate(activity: Activity): Boolean {
        val ageGateService = ServiceManager.getService(IAgeGateService::class.java)
        if (ageGateService?.hasAgeGateConfirmed() == true) return true
        val currentDialog = SubWindowManager.getInstance().getWindowConfig(activity)
        if (currentDialog is AgeGateDialog) {
            //存在其他年龄收集顶层弹窗
            return true
        }
        return false
    }

    /**
     * Shows the dialog only if the activity is still alive, and always with the show animation.
     */
    private fun showAgeGateAfterRedPacketDismissed(
        activity: Activity,
        dialog: AgeGateDialog
    ) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            dialog.setShowAnimation(true)
            (dialog as AppDialog).show()
        }
    }

    /**
     * Returns -1 when no illegal choice was recorded; needBlockApp then sees a huge elapsed time
     * and does not block.
     */
    fun getLastSetAgeRangeIllegalTime(): Long {
        return KeyValueStore.getInstance().getLong(KEY_LAST_SET_AGE_RANGE_UNDER_13, -1)
    }

    fun getSetAgeRangeUnder18Count(): Long {
        return KeyValueStore.getInstance().getLong(KEY_SET_AGE_RANGE_UNDER_18_COUNT, 0)
    }

    override fun setLastSetAgeRangeIllegalTime() {
        KeyValueStore.getInstance()
            .putLong(KEY_LAST_SET_AGE_RANGE_UNDER_13, System.currentTimeMillis())
    }

    /**
     * Reads, adds one and writes back, so the count grows by one per call.
     */
    fun addSetAgeRangeUnder18Count() {
        val count = getSetAgeRangeUnder18Count() + 1
        KeyValueStore.getInstance().putLong(KEY_SET_AGE_RANGE_UNDER_18_COUNT, count)
    }

    /**
     * Calendar months are zero-based, so month 1 is February; the time-of-day fields keep their
     * current values.
     */
    fun getDebugLaunchTestDate(): Calendar {
        return Calendar.getInstance().apply {
            set(
                2000,
                1,
                1
            )
        }
    }

    /**
     * Rebuilt on each read from the three stored fields. The defaults are year 2000, month index 0
     * and day 0.
     */
    val lastSet13Date: Calendar
        get() {
            return Calendar.getInstance().apply {
                set(
                    KeyValueStore.getInstance().getInt(KEY_LAST_SET_AGE_RANGE_UNDER_13_YEAR, 2000),
                    KeyValueStore.getInstance().getInt(KEY_LAST_SET_AGE_RANGE_UNDER_13_MONTH, 0),
                    KeyValueStore.getInstance().getInt(KEY_LAST_SET_AGE_RANGE_UNDER_13_DAY, 0)
                )
            }
        }

    /**
     * The public form uses a one-day window.
     */
    override fun needBlockApp(lastSetAgeRangeIllegalTime: Long): Boolean {
        return needBlockApp(lastSetAgeRangeIllegalTime, DateUtils.DAY_IN_MILLIS)
    }

    internal fun needBlockApp(
        lastSetAgeRangeIllegalTime: Long,
        floatingTime: Long
    ): Boolean {
        // When the flag is on and there were more than 3 under-18 choices, the app is blocked
        // whatever time has passed.
        val configCheckPass =
            GenderCollectFeature.AGE_RANGE_UNDER_18_LIMIT_ENABLE.isEnable() && getSetAgeRangeUnder18Count() > 3
        if (configCheckPass) {
            return true
        }
        // Example with a one-day window: 23 hours after the recorded time, elapsed is 82,800,000
        // ms, which is less than 86,400,000, so the app is blocked; after 24 hours it no longer
        // is.
        val time = System.currentTimeMillis() - lastSetAgeRangeIllegalTime
        return time < floatingTime
    }

    /**
     * Stores Calendar.MONTH as it is, zero-based, so lastSet13Date can pass it straight back to
     * Calendar.set.
     */
    override fun setLastUnder13Date(currentDate: Date) {
        Calendar.getInstance().apply {
            time = currentDate
            KeyValueStore.getInstance().run {
                putInt(KEY_LAST_SET_AGE_RANGE_UNDER_13_YEAR, get(Calendar.YEAR))
                putInt(KEY_LAST_SET_AGE_RANGE_UNDER_13_MONTH, get(Calendar.MONTH))
                putInt(KEY_LAST_SET_AGE_RANGE_UNDER_13_DAY, get(Calendar.DAY_OF_MONTH))
            }
        }
    }

    /**
     * Remaining time is one day plus one minute minus the elapsed time. The extra minute rounds
     * the display up. Example: 2h30m elapsed gives 86,460,000 − 9,000,000 = 77,460,000 ms, which
     * is 21 whole hours.
     */
    fun getBlockHours(lastSetAgeRangeIllegalTime: Long): Long {
        return (DateUtils.DAY_IN_MILLIS + 60 * 1000 - (System.currentTimeMillis() - lastSetAgeRangeIllegalTime)) / (60 * 60 * 1000)
    }

    /**
     * Uses the same remaining time as getBlockHours, takes what is left within the hour, and
     * converts it to minutes. Example: 77,460,000 % 3,600,000 = 1,860,000 ms, which is 31 minutes,
     * so the dialog reads 21h31m.
     */
    fun getBlockMin(lastSetAgeRangeIllegalTime: Long): Long {
        return ((DateUtils.DAY_IN_MILLIS + 60 * 1000 - (System.currentTimeMillis() - lastSetAgeRangeIllegalTime)) % (60 * 60 * 1000)) / (60 * 1000)
    }

    /**
     * Unlike checkAgeGateDuplicate, a confirmed gate returns false here, as does a null activity;
     * only an unconfirmed gate showing as the top sub-window counts.
     */
    override fun isAgeGateDialogShowing(activity: Activity?): Boolean {
        if (activity == null) return false
        val ageGateService = ServiceManager.getService(IAgeGateService::class.java)
        if (ageGateService?.hasAgeGateConfirmed() == true) return false
        val currentDialog = SubWindowManager.getInstance().getWindowConfig(activity)
        return currentDialog is AgeGateDialog
    }
}
