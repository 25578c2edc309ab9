/*
 * Supplies the series-content answers to IMeTabApi. Each fragment getter builds a new instance on
 * every read. Layout and string getters return resource ids, and the switches are fixed values, a
 * region check or a remote setting. Construction registers a MeTabEventBus callback that calls
 * preloadDramaMineFragment. Reading mineFragment sets the page stage to STAGE_INIT before
 * DramaMineFragmentV2 is created, and onFragmentIntent passes intents only to fragments of that
 * type.
 */
package com.fenrivel.novel.pages.mine

import app.network.response.DensityUtil

import popup.PopSubManagerImpl

import logindialog.LoginDialog
import logindialog.LoginDialogImpl

import android.app.Activity
import android.content.Intent

import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.pages.mine.about.DramaAboutFragment
import com.fenrivel.novel.pages.mine.api.IMeTabApi
import com.fenrivel.novel.pages.mine.login.BaseLoginFragment
import com.fenrivel.novel.pages.mine.login.DramaLoginFragment
import com.fenrivel.novel.pages.mine.login.DramaLoginWithGoldFragment
import com.fenrivel.novel.pages.mine.login.DramaSignupFragment
import com.fenrivel.novel.pages.mine.settings.BaseSettingFragment
import com.fenrivel.novel.pages.mine.settings.DramaSettingFragment
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.ssconfig.settings.v496.MeloloAddMepageIconV496Model

import stage.PageStage
import stage.PageStageManager

import event.MeTabEventBus

import region.RegionConfigHolder

class DramaMeTabImpl : IMeTabApi {

    /**
     * Runs on every construction, so each DramaMeTabImpl instance registers its own callback, and
     * that callback captures the instance.
     */
    init {
        MeTabEventBus.register { preloadDramaMineFragment() }
    }

    override val mineFragment: AbsFragment
        get() {
            // The stage is set again on every read of this property, so reading mineFragment twice
            // gives two fragments and sets the stage twice.
            PageStageManager.setStage(PageStage.STAGE_INIT)
            return DramaMineFragmentV2()
        }

    override val settingFragment: BaseSettingFragment<*>
        get() = DramaSettingFragment()

    override val aboutFragment: BaseSettingFragment<*>
        get() = DramaAboutFragment()

    override val loginFragment: BaseLoginFragment
        get() = DramaLoginFragment()

    override fun getLoginDialog(
        activity: Activity,
        enterFrom: String,
    ): LoginDialog {
        return LoginDialogImpl(activity, enterFrom)
    }

    override val signupFragment: BaseLoginFragment
        get() = DramaSignupFragment()

    override val goldCoinSignupFragment: BaseLoginFragment
        get() = DramaLoginWithGoldFragment()

    override val simpleSettingsItemLayoutId: Int
        get() = R.layout.layout_drama_setting_base_item_content

    override val notificationSettingsItemLayoutId: Int
        get() = R.layout.layout_settings_push_switch

    override val ageSettingsItemLayoutId: Int
        get() = R.layout.layout_drama_setting_age

    override val checkAppUpdateSettingsItemLayoutId: Int
        get() = R.layout.layout_setting_item_check_update_drama

    override val downloadTitleResId: Int
        get() = R.string.settings_title

    /**
     * Recomputed on each read from 16dp with the application context, and the result of dp2px is
     * turned into an Int with toInt.
     */
    override val titleBottomMargin: Int
        get() = DensityUtil.dp2px(BaseApplication.context, 16f).toInt()

    /**
     * The safe cast makes this do nothing for a null fragment or any other fragment type, while a
     * null intent is still passed to handleIntent.
     */
    override fun onFragmentIntent(fragment: AbsFragment?, intent: Intent?) {
        (fragment as? DramaMineFragmentV2)?.handleIntent(intent)
    }

    private fun preloadDramaMineFragment() {

    }

    override fun enableAccountEmailItem() = false

    override fun useServerRemainSetCount() = true

    // Age range editing is not offered in these regions.
    override fun supportSettingAgeRangeEdit() =
        !RegionConfigHolder.current().isInRegions(listOf("BR", "MX", "CO"))

    override fun supportSettingBirthdayAgeEdit() = false

    /**
     * Builds a fresh config on each call with the age dialog title and the three age ranges from
     * 13 or under up to 16 to 17, in that order. The meaning of the three true flags is set by
     * PopSubManagerImpl's constructor.
     */
    override fun getSettingAgePickerDialogConfig(): PopSubManagerImpl {
        return PopSubManagerImpl(
            2131624277,
            R.string.me_settings_age_dialog_title_edu,
            listOf(
                AgeRange.LessEqual_13,
                AgeRange.Between_13_15,
                AgeRange.Between_16_17
            ),
            true,
            true,
            true
        )
    }

    override fun enableNewLibraryView(): Boolean = true

    override fun enableAgeGateDialogShow(): Boolean = true

    /**
     * Read from the remote settings model on every call rather than cached here.
     */
    override fun enableMeTabIconShow(): Boolean = MeloloAddMepageIconV496Model.getSettings().isEnabled()

    override fun enableAboutAppIconShow(): Boolean = false
}
