/*
 * Supplies the short-drama answers to ISettingConfig. Most switches are fixed constants, while a
 * few read FunctionFeature flags, locale settings models or account state. Only the My List tab
 * decision is computed once and kept in enableHideMyListTabCached for the life of the instance.
 * Every other method recomputes on each call, so its result can follow later changes in remote
 * config or account state.
 */
package com.fenrivel.novel.config

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import locale.AppLanguage
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import com.fenrivel.novel.launch.api.business.BusinessInitHelper
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptEnV482Model
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptInV482Model
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptThV482Model
import com.fenrivel.novel.ssconfig.settings.v482.LocaleOptVnV482Model
import com.fenrivel.novel.ssconfig.settings.v524.MeloloTabConfigV524Model
import com.fenrivel.novel.ssconfig.settings.v546.SearchResultDoubleColumnV546Model
import com.fenrivel.novel.user.base.IAcctManager
import privinia.FunctionFeature as GenderCollectFeature
import app.network.response.Logger2

/**
 * 短剧方案-SettingConfig
 */
class DramaSettingConfig : ISettingConfig {

    /**
     * Null until enableHideMyListTab first runs. After that it holds that first result, even
     * false, so later changes to install age or remote config are not seen by this instance.
     */
    private var enableHideMyListTabCached: Boolean? = null

    override fun allowDiskScan(): Boolean = true

    override fun allowMainTabLottie(): Boolean {
        return true
    }

    override fun enableGeckoLottie(): Boolean {
        return true
    }

    override fun enableNewProcess(): Boolean = true

    override fun showSplashLottie(): Boolean = false

    override fun getRegularFont(): Typeface? {
        // Any exception thrown while loading the font resource is caught and becomes null, so
        // callers must be ready for a missing regular font.
        return runCatching {
            ResourcesCompat.getFont(BaseApplication.context, R.font.aliens_and_cow)
        }.getOrNull()
    }

    override fun enablePopTask(): Boolean = true

    override fun isShowBecomeWriter(): Boolean {
        // The feature flag is read on every call, and the same holds for the Twitter and user
        // language switches below.
        return GenderCollectFeature.AUTHOR_FUNCTION.isEnable()
    }

    override fun isTwitterLoginOpen(): Boolean {
        return GenderCollectFeature.LOGIN_TWITTER.isEnable()
    }

    override fun localeLanguageOpt(): Boolean {
        // True only when the current language is one of ENG, ID, TH or VI and the V482 model for
        // that same language is enabled. For example, with TH current and only the En model
        // enabled, every clause fails and the result is false.
        return (AppLocaleManagerImpl.getInstance()
            .isCurrentLanguage(AppLanguage.ENG) && LocaleOptEnV482Model.getConfig().isEnable())
                ||
                (AppLocaleManagerImpl.getInstance()
                    .isCurrentLanguage(AppLanguage.ID) && LocaleOptInV482Model.getConfig()
                    .isEnable())
                ||
                (AppLocaleManagerImpl.getInstance()
                    .isCurrentLanguage(AppLanguage.TH) && LocaleOptThV482Model.getConfig()
                    .isEnable())
                ||
                (AppLocaleManagerImpl.getInstance()
                    .isCurrentLanguage(AppLanguage.VI) && LocaleOptVnV482Model.getConfig()
                    .isEnable())
    }

    override fun enablePhoneLogin(): Boolean = false

    override fun needShowUserLanguageItem(): Boolean {
        return GenderCollectFeature.USER_LANGUAGE_SETTINGS.isEnable()
    }

    override fun needShowAgeGateItem(): Boolean {
        // Hidden only when both conditions hold: the under-18 restriction feature is on and the
        // account is under 18. With the feature off, the item shows for every user.
        return !GenderCollectFeature.AGE_RANGE_UNDER_18_FORBIDDEN.isEnable()
                || !IAcctManager.getInstance().isUserUnder18();
    }

    override fun isHalfLogin(): Boolean = false

    override fun isSetFacebookSdkDataOptions(): Boolean = false

    override fun needShowSplashLottie(): Boolean = false

    override fun needRefreshTabImmediately(): Boolean = true

    override fun needShowUgShortcut(): Boolean = true

    override fun getCdnImgPrefix(): String = ""

    override fun isChapterEndQuestionEnable(): Boolean = true

    override fun needCheckBackFlow(): Boolean = true

    override fun needCollectGenderPrefer(): Boolean = true

    override fun needGetServerRegion(): Boolean = false

    override fun isDetailAuthorClick(): Boolean = true

    override fun forBiddenUgUndertake(): Boolean = false

    override fun getSearchResultDoubleColumnV546Config(enable: Boolean): SearchResultDoubleColumnV546Model {
        return SearchResultDoubleColumnV546Model.getConfig(enable)
    }

    override fun mainTabGradientColorEnable(): Boolean = true

    override fun isTiktokLoginOpen(): Boolean = true

    override fun isSsoOpen(): Boolean = true

    override fun hasUserActivated(context: Context): Boolean {
        // Treats the user as activated once BusinessInitHelper reports the age gate as confirmed
        // for this context.
        return BusinessInitHelper.hasAgeGateConfirmedFizzo(context)
    }

    override fun enableHideMyListTab(): Boolean {
        val cached = enableHideMyListTabCached
        // A cached answer returns at once, so install age and remote config are not checked again.
        if (cached != null) {
            Logger2.log("MinePageOpt", "use cached value: $cached")
            return cached
        }
        // Multiplying by 1000 treats the stored first-install time as seconds, so it can be
        // compared with System.currentTimeMillis() in milliseconds.
        val installTimeMs = IAcctManager.getInstance().getFirstInstallTime() * 1000
        // The window is 86,400,000 ms. With an install time of 1,000 s (1,000,000 ms) and a
        // current time of 1,050,000,000 ms, the gap is 1,049,000,000 ms, so in24Hours is false.
        val in24Hours = System.currentTimeMillis() - installTimeMs <= (1000 * 60 * 60 * 24)
        // During the first 24 hours the tab is never hidden. After that, the V524 tab config model
        // decides.
        val enable = if (!in24Hours) {
            val config = MeloloTabConfigV524Model.getConfig()
            Logger2.log("MinePageOpt", "enable hide my list $config")
            config
        } else {
            Logger2.log("MinePageOpt", "can not enable hide my list: in24Hours")
            false
        }
        // The value is stored before returning, so a false given inside the first 24 hours stays
        // in place even after that window has passed.
        enableHideMyListTabCached = enable
        return enable
    }
}
