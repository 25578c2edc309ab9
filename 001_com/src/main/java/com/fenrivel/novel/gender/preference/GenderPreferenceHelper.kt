/*
 * Decides whether a gender-preference selection dialog may be shown, shows it, records each
 * display, and saves the user's gender choice to the account. Launch config arrives through
 * onLaunchConfigDataCallback, which stores genderConfig and the two label texts;
 * checkDialogShouldShow cannot pass until that has happened. The dialog check reads the display
 * count and last-show time from a public SharedPreferences file. Showing the dialog writes both
 * values back, and they feed the next frequency and limit checks. The saveData overloads skip
 * unchanged choices, set a saved flag and pass the new gender to the account delegate.
 */
package com.fenrivel.novel.gender.preference

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.broadcast.BroadcastHelper
import app.network.response.Logger2
import textlayout.TextGravityHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.gender.preference.api.IGenderPreferenceHelper
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.pop.IPopTaskManager
import com.fenrivel.novel.rpc.model.ConfigData
import com.fenrivel.novel.rpc.model.GenderPreferenceConf
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import refresh.GenderDialogRefreshConfig
import genderselect.GenderSelectDialog
import genderselect.GenderTrackingHelper
import launchconfig.LaunchConfigCallback
import servicelocator.ServiceLocator
import converter.GenderConverter
import preference.PreferenceUtils
import tracker.GenderSaveTracker
import privinia.FunctionFeature as GenderCollectFeature

/**
 * Every instance registers itself for launch config in its initializer, so each new instance adds
 * another registered callback.
 */
class GenderPreferenceHelper : IGenderPreferenceHelper , LaunchConfigCallback {

    /**
     * Written by onLaunchConfigDataCallback; while it is null, checkDialogShouldShow returns
     * false.
     */
    var genderConfig: GenderPreferenceConf? = null

    /**
     * Holds the display counter, the last-show timestamp, the auto-jump flag and the saved-gender
     * flag.
     */
    private val sp: SharedPreferences =
        PreferenceUtils.getPublic(BaseApplication.getContext(), SP_GENDER_PREFERENCE)

    private var oldShowCount: Int = 0

    init {
        BusinessInitHelper.registerLaunchConfigDataCallback(this)

        // Read only once, at construction, and never written by this class; later changes to this
        // key are not seen until a new instance is created.
        val old = sp.getInt("gender_preference_show_count", 0)
        oldShowCount = old
    }

    private fun onDialogShow() {
        updateGenderSelectDisplayInfo()
    }

    /**
     * Kept in memory only, so it resets with the process; while it is true, checkDialogShouldShow
     * refuses to continue.
     */
    private var openingOneTap: Boolean = false

    override fun isOpeningOneTap(): Boolean {
        return openingOneTap
    }

    //性别选择弹窗展示次数
    val genderSelectTotalShowCount: Int
        get() = sp.getInt(KEY_GENDER_SELECT_TOTAL_SHOW_COUNT, 0)

    // 性别选择弹窗上次展示时间
    val genderSelectLastShowTime: Long
        get() = sp.getLong(KEY_GENDER_SELECT_LAST_SHOW_TIMESTAMP, -1L)

    // 是否已经自动跳转任务tab
    fun hasAutoJumpedTask(): Boolean {
        return sp.getBoolean(KEY_HAS_AUTO_JUMPED_TASK, false)
    }

    /**
     * Read-then-write; apply updates the in-memory preferences at once and writes to disk later,
     * so a read right after this sees the new count.
     */
    fun addGenderSelectTotalShowCount() {
        val newTotalShowCount = genderSelectTotalShowCount + 1
        sp.edit().putInt(KEY_GENDER_SELECT_TOTAL_SHOW_COUNT, newTotalShowCount).apply()
    }

    fun resetGenderSelectLastShowTime() {
        sp.edit().putLong(KEY_GENDER_SELECT_LAST_SHOW_TIMESTAMP, System.currentTimeMillis()).apply()
    }

    /**
     * Runs after each dialog display; the count feeds the limit check and the timestamp feeds the
     * frequency check.
     */
    override fun updateGenderSelectDisplayInfo() {
        addGenderSelectTotalShowCount()
        resetGenderSelectLastShowTime()
    }

    fun setHasAutoJumpedTask() {
        sp.edit().putBoolean(KEY_HAS_AUTO_JUMPED_TASK, true).apply()
    }

    /**
     * For example, TWO_GENDER gives 3; any other value gives -1, and only -1 lets
     * checkDialogShouldShow continue past its gender step.
     */
    fun getCurrentGenderPreference(): Int {
        val currentGender = IAcctManager.getInstance().getPreferGender()
        return when (currentGender) {
            NovelGender.MALE -> {
                MALE
            }

            NovelGender.FEMALE -> {
                FEMALE
            }

            NovelGender.TWO_GENDER -> {
                FEMALE_AND_MALE
            }

            else -> {
                NOT_SET
            }
        }
    }

    override fun setOpeningOneTap(isOpeningOneTap: Boolean) {
        this.openingOneTap = isOpeningOneTap
    }

    /**
     * 是否进入弹窗检查过程，false不允许进入，true可以进行检查
     */
    override fun checkDialogShouldShow(
        activity: Activity?,
        checkColdBootPage: Boolean,
        isInTaskTab: Boolean,
        showDialog: Boolean,
        isTrenchChange: Boolean
    ): Boolean {
        // app不需要收集，直接false
        if (!ISettingConfig.IMPL.needCollectGenderPrefer() || !GenderCollectFeature.PREFERENCE_COLLECT.isEnable()) {
            Logger2.i(TAG,"cancel check, app not need")
            return false
        }

        // A trench change while the new pop process is active is left to that process.
        if (IPopTaskManager.getInstance().isInNewProcess() && isTrenchChange) {
            Logger2.i(TAG, "cancel check, it will check in new pop process1")
            return false
        }

        // 首页有在新pop进程处理，无需在主进程
        if (IPopTaskManager.getInstance().isInNewProcess()) {
            // The main activity is also left to the new pop process, but only when the fragment
            // service is available.
            val fragmentService =
                ServiceManager.getService(IMainFragmentService::class.java)
            if (fragmentService != null && fragmentService.isMainActivity(activity)) {
                Logger2.i(TAG, "cancel check, it will check in new pop process2")
                return false
            }
        }

        // activity非法性检查
        val illegalActivity =
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) true else false;
        if (illegalActivity) {
            Logger2.i(TAG, "cancel show gender dialog due to illegal activity")
            return false
        }

        // 处于任务Tab
        if (isInTaskTab) {
            Logger2.i(TAG, "cancel show gender dialog because in task tab")
            return false
        }

        // button one tap界面流程中
        if (isOpeningOneTap()) {
            Logger2.i(TAG, "cancel show gender dialog due to oneTap")
            return false
        }

        // 检查主Tab是否正在展示
        val coldBootFragment =
            ServiceLocator.getService(IUg::class.java).coldBootFragment
        // The cold-boot page is required only when the caller asks for it.
        if (checkColdBootPage && !coldBootFragment.hasPageOn()) {
            Logger2.w(TAG, "cancel check gender dialog should show")
            return false
        }

        // 当前用户性别不为空，直接退出
        val currentGenderPreference = getCurrentGenderPreference()
        if (currentGenderPreference != NOT_SET) {
            Logger2.i(TAG, "allowShowDialog: preference gender is not unknown")
            return false
        }

        // 拿到配置
        val conf = genderConfig
        if (conf == null) {
            Logger2.i(TAG, "cancel show dialog due to null config")
            return false
        }

        // 检查文案
        val textEmpty = maleText.isNullOrEmpty() || femaleText.isNullOrEmpty()
        // The labels come from the config callback and stay null when it supplies fewer than two.
        if (textEmpty) {
            Logger2.i(TAG, "allowGenderCollect: text has empty")
            return false
        }

        // 是否符合弹窗频率要求
        val now = System.currentTimeMillis()
        val lastShowTimestamp = genderSelectLastShowTime
        // Hours are converted to milliseconds, so 24 gives 86,400,000. Before any display the
        // stored time is -1, so now minus it exceeds any realistic interval and the check passes.
        val popUpInterval = conf.popUpInterval * (60 * 60 * 1000)
        val satisfyFrequency =
            now - lastShowTimestamp >= popUpInterval
        if (!satisfyFrequency) {
            Logger2.i(TAG, "not satisfied the frequency")
            return false
        }

        // 累计弹窗次数是否超过上限
        val currentShowTimes =
            genderSelectTotalShowCount + oldShowCount
        val reachMaxPopUpTimes = currentShowTimes >= conf.popUpTimes

        if (reachMaxPopUpTimes) {
            Logger2.i(TAG, "has reached max show times: $currentShowTimes")
            return false
        }

        // 弹出弹窗
        if (showDialog) {
            // On the first display (0 shows) the mode is 2. Later displays use 0 unless
            // conf.required is set, which keeps the mode at 2.
            val uthMode = if (currentShowTimes >= 1 && !conf.required) 0 else 2
            GenderSelectDialog(activity, uthMode).show()
            // The display is counted only when the dialog is actually shown.
            onDialogShow()
        }
        // With showDialog false the method only reports eligibility and changes no stored state.
        return true;
    }

    override fun checkContainer(
        isRightSelected: Boolean,
        isMale: Boolean,
        rootView: FrameLayout?,
        tvLabel: TextView?,
        rbGender: ImageView?
    ) {
        // The result is one of four drawables, chosen first by the selected state and then by
        // gender.
        val drawableResourceId: Int =
            if (isRightSelected) {
                if (isMale) {
                    R.drawable.bg_btn_male_selected
                } else {
                    R.drawable.bg_btn_fermale_selected
                }
            } else {
                if (isMale) {
                    R.drawable.bg_btn_male_not_selected
                } else {
                    R.drawable.bg_btn_fermale_not_selected
                }
            }

        // Null views are skipped, so callers can pass only the views they have.
        tvLabel?.background = ContextCompat.getDrawable(BaseApplication.getContext(), drawableResourceId)
        rbGender?.setSelected(isRightSelected)
    }

    /**
     * 调整文字的垂直位置，居中显示
     */
    fun adjustGravity(textView: TextView?) {
        textView?.let {
            TextGravityHelper.adjustGravity(it)
        }
    }

    /**
     * The choice is converted from the two checkbox flags. If it matches the account's current
     * gender, the callback gets false and nothing is written or sent.
     */
    fun saveData(
        isMaleSelect: Boolean,
        isFemaleSelect: Boolean,
        isAutoSubmit: Boolean = false,
        resultFrom: String? = null,
        resultCallback: ((Boolean) -> Unit)? = null
    ) {
        val tracker = GenderSaveTracker
        tracker.logStep("0","save data")
        val choice =
            GenderConverter.toNovelGender(isMaleSelect, isFemaleSelect)
        val current = IAcctManager.getInstance().getPreferGender()
        if (choice == current) {
            tracker.logStep("1","return due to same gender: ${choice.name}")
            resultCallback?.invoke(false)
            return
        }

        // The flag is set before the update result is known, so it stays true even when the update
        // fails.
        sp.edit().putBoolean(KEY_HAS_SAVE_GENDER_PREFERENCE, true).apply()
        tracker.logStep("2","try update user prefer gender")
        // The callback receives the delegate's success value unchanged.
        IAccountDelegate.getInstance().updateUserPreferGender(
            choice, { success ->
                resultCallback?.invoke(success)
            }, isAutoSubmit
        )

        // Only non-automatic submissions are reported to tracking.
        if (!isAutoSubmit) {
            GenderTrackingHelper.reportGenderSelection(isMaleSelect, isFemaleSelect, resultFrom)
        }
    }

    /**
     * Follows the same flow as the boolean overload but takes the gender directly and reports
     * through a different tracking call.
     */
    fun saveData(
        gender: NovelGender,
        isAutoSubmit: Boolean = false,
        resultFrom: String? = null,
        resultCallback: ((Boolean) -> Unit)? = null
    ) {
        val tracker = GenderSaveTracker
        tracker.logStep("3","save data")
        if (gender == IAcctManager.getInstance().getPreferGender()) {
            tracker.logStep("4","return due to same gender: ${gender.name}")
            resultCallback?.invoke(false)
            return
        }

        sp.edit().putBoolean(KEY_HAS_SAVE_GENDER_PREFERENCE, true).apply()
        tracker.logStep("5","try update user prefer gender")
        IAccountDelegate.getInstance().updateUserPreferGender(gender, { success -> resultCallback?.invoke(success) }, isAutoSubmit)

        if (!isAutoSubmit) {
            GenderTrackingHelper.reportGenderSaved(gender, resultFrom)
        }
    }

    override fun setRefreshDataAfterGenderDialog(allow: Boolean) {
        GenderDialogRefreshConfig.setRefreshDataAfterGenderDialog(allow)
    }

    /**
     * The enabled state always changes, but the colour changes only when the background is a
     * GradientDrawable.
     */
    fun checkSaveBtn(allow: Boolean, saveBtn: TextView) {
        saveBtn.setEnabled(allow)
        updateBackgroundColor(saveBtn, if (allow) ContextCompat.getColor(BaseApplication.getContext(), R.color.color_F23030) else ContextCompat.getColor(BaseApplication.getContext(), R.color.color_EBC9C9))
    }

    private fun updateBackgroundColor(view: View, newColor: Int, opacity: Float = 1f) {
        // Any other background type is left untouched.
        if (view.background is GradientDrawable) {
            // mutate gives this view its own drawable state, so recolouring does not spread to
            // other views that load the same resource.
            val background: GradientDrawable = view.getBackground().mutate() as GradientDrawable
            // 更新纯色背景色
            background.setColor(newColor)
            // 更新透明度
            background.alpha = (255 * opacity).toInt()
            // 应用更新后的背景
            ViewCompat.setBackground(view, background)
        }
    }

    /**
     * Returns an empty string until config has supplied the labels.
     */
    fun getShowLabelText(isMale: Boolean): String {
        val text = if (isMale) maleText ?: "" else femaleText ?: ""
        return text
    }

    override fun onLaunchConfigDataCallback(configData: ConfigData) {
        genderConfig = configData.genderPreferConfig
        Logger2.i(TAG,"onConfigResponse: ${this.genderConfig?.isCollectGender} ${this.genderConfig?.genderLabels?.size}")
        // With no config in the data, the method returns here: the old labels are kept and no
        // broadcast is sent.
        val config = genderConfig ?: return
        // 加工配置，赋值
        // 处理性别文案
        if (config.genderLabels.size >= 2) {
            maleText = config.genderLabels[0]
            femaleText = config.genderLabels[1]
        } else {
            maleText = null
            femaleText = null
        }
        // Tells local listeners that the config and labels have changed.
        BroadcastHelper.sendLocalBroadcast(Intent(ACTION_CONFIG_CHANGE))
    }

    private var maleText: String? = null
    private var femaleText: String? = null

    companion object {
        /**
         * These are the values returned by getCurrentGenderPreference; only NOT_SET allows the
         * dialog.
         */
        const val NOT_SET: Int = -1
        const val MALE: Int = 2
        const val FEMALE: Int = 1
        const val FEMALE_AND_MALE: Int = 3

        const val ACTION_CONFIG_CHANGE = "action_gender_preference_config_change"

        private const val TAG = "GenderPreferenceHelper"

        private const val KEY_HAS_AUTO_JUMPED_TASK = "has_auto_jump_task"
        private const val KEY_GENDER_SELECT_TOTAL_SHOW_COUNT = "gender_select_total_show_count"
        private const val KEY_GENDER_SELECT_LAST_SHOW_TIMESTAMP = "gender_select_last_show_timestamp"

        private const val KEY_GENDER_PREFERENCE_SHOW_COUNT = "gender_preference_show_count"

        private const val SP_GENDER_PREFERENCE = "sp_gender_preference"
        private const val KEY_HAS_SAVE_GENDER_PREFERENCE = "has_save_gender_preference"

        private const val DAY = (24 * 3600 * 1000).toLong()
    }

}
