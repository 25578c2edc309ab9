/*
 * Declares the service contract that the me tab reads its parts from. These parts are fragment
 * factories, a login dialog factory, settings row layout ids, a title string id, a margin in
 * pixels, an intent hook and boolean feature switches. DramaMeTabImpl is the implementation shown
 * for series content.
 */
package com.fenrivel.novel.pages.mine.api

import popup.PopSubManagerImpl

import logindialog.LoginDialog

import android.app.Activity
import android.content.Intent

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.novel.pages.mine.login.BaseLoginFragment
import com.fenrivel.novel.pages.mine.settings.BaseSettingFragment

interface IMeTabApi : IService {

    /**
     * An implementation may build a new fragment on each read, as DramaMeTabImpl does, so callers
     * should keep the returned instance instead of reading the property again.
     */
    val mineFragment: AbsFragment

    val settingFragment: BaseSettingFragment<*>

    val aboutFragment: BaseSettingFragment<*>

    val loginFragment: BaseLoginFragment

    fun getLoginDialog(
        activity: Activity,
        enterFrom: String,
    ): LoginDialog

    val signupFragment: BaseLoginFragment

    /**
     * Declared as AbsFragment, so an implementation may return a narrower type, as DramaMeTabImpl
     * does with BaseLoginFragment.
     */
    val goldCoinSignupFragment: AbsFragment

    val simpleSettingsItemLayoutId: Int

    val notificationSettingsItemLayoutId: Int

    val ageSettingsItemLayoutId: Int

    val checkAppUpdateSettingsItemLayoutId: Int

    val downloadTitleResId: Int

    val titleBottomMargin: Int

    /**
     * Either argument may be null, and implementations decide which fragment types react to the
     * intent.
     */
    fun onFragmentIntent(fragment: AbsFragment?, intent: Intent?)

    fun enableAccountEmailItem(): Boolean

    fun useServerRemainSetCount(): Boolean

    fun supportSettingAgeRangeEdit(): Boolean

    fun supportSettingBirthdayAgeEdit(): Boolean

    fun getSettingAgePickerDialogConfig(): PopSubManagerImpl

    fun enableNewLibraryView(): Boolean

    fun enableAgeGateDialogShow(): Boolean

    fun enableMeTabIconShow(): Boolean

    fun enableAboutAppIconShow(): Boolean
}
