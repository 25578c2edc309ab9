/*
 * Singleton that holds the app's current Locale, restores it on init from a tag saved in
 * SharedPreferences, and switches it on request. Tags are resolved by scanning
 * SupportedLanguages.languages with matchesLanguage, and toLocale caches a built Locale on the
 * matched entry. init must run first: it loads prefs, and before it runs saved tags read as empty
 * and listeners are not notified. A switch flows from switchLanguage through isLocaleChanged and
 * onLanguageChanged to applyLanguage, which sets the JVM default and persists the tag; then the
 * app context's resources are updated and listeners are called with appLocale.
 */
package com.fenrivel.baselib.locale

import android.content.Context
import android.content.SharedPreferences
import com.fenrivel.baselib.base.BaseApplication
import app.config.AppConfig
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import locale.AppLanguage
import locale.DeviceLanguage
import locale.LanguageTag
import locale.SupportedLanguages
import app.network.response.Logger2
import preference.PreferenceUtils

class AppLocaleManagerImpl private constructor() : AppLocaleManager{
    /**
     * Null until init, and every access is null-safe, so calls made before init read an empty tag
     * and save nothing.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Volatile so the value set in init is seen by other threads; it is set before prefs are
     * loaded, so a second init returns false at once.
     */
    @Volatile
    private var initialized: Boolean = false

    // 语言监听者列表
    private val listeners = CopyOnWriteArrayList<AppLocaleManager.AppLanguageListener>()
    companion object {
        private const val TAG_LOG = "multi_language-LocaleManager"
        /**
         * 语言配置的SharedPreferences名
         */
        private const val SP_KEY_LOCALE: String = "locale_pref"

        // 应用自己持久化语言标签
        private const val KEY_LANGUAGE_TAG = "user_locale_languageTag"

        // The fallback AppLanguage: its locale seeds initialLocale, its tag is stored when an
        // unsupported tag is applied, and getAppLanguage returns it when the current locale
        // matches no supported entry.
        private val defaultLanguage = AppConfig.environment
        // Built on the first getInstance call, under a lock, so all callers share one instance and
        // its state.
        private val mInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppLocaleManagerImpl() }
        fun getInstance(): AppLocaleManager {
            return mInstance.value
        }
    }
    /**初始的loc */
    private val initialLocale: Locale = defaultLanguage.locale!!
    /**当前的loc */
    private var appLocale: Locale = initialLocale
    /**系统的loc */
    private var systemLocale = LocaleHelper.getDefaultLocale()
    /**缺省语言标签*/
    private var defaultLanguageTag = ""

    override fun getSystemLocale() : Locale{
        return systemLocale
    }
    override fun getAppLocale() : Locale{
        return appLocale
    }
    override fun getDefaultLanguageTag() : String{
        return defaultLanguageTag
    }
    private fun setCurrentLocale(value: Locale) {
        // Also sets the JVM default locale, so later Locale.getDefault calls and default-locale
        // formatting follow the app language.
        appLocale = value
        Locale.setDefault(appLocale)

    }
    /**判断目标loc与当前应用loc是否不同 */
    private fun isLocaleChanged(targetLocale: Locale?): Boolean {
        // Compares language first, then country only if the current locale has one. Example:
        // current pt-BR, target pt-PT gives true; current es with no country, target es-MX gives
        // false. A null target never counts as a change.
        val supportLocale = appLocale
        if (targetLocale == null) {
            return false
        }
        if (targetLocale == supportLocale) {
            return false
        }
        if (supportLocale.language != targetLocale.language) {
            return true
        }
        if (!supportLocale.country.isNullOrEmpty()) {
            return supportLocale.country != targetLocale.country
        } else {
            return false
        }
    }
    /**获取应用的语言设置标签 */
    override fun getSavedLanguageTag(): String {
        // Empty when nothing is saved or init has not run yet.
        val languageTagFromSP = prefs?.getString(KEY_LANGUAGE_TAG,"")?:""
        // A saved "in" is not returned as stored; the language DeviceLanguage reports is returned
        // instead.
        if (languageTagFromSP == "in"){// in 转为设备语言编码
            return DeviceLanguage.getInstance().getLanguage()
        }
        return languageTagFromSP
    }

    override fun setSystemLocale(locale: Locale) {
        this.systemLocale = locale
    }

    override fun setDefaultLanguageTag(value: String) {
        this.defaultLanguageTag = value
    }

    /**
 * 将android语言标签转换为app内部语言对象
 * @param languageTag Android语言标签(如"zh-CN")
 * @return 对应的AppLanguage实例，未找到时返回null
 */
    private fun findLanguageByTag(languageTag: String): AppLanguage? {
        // The first match in SupportedLanguages order wins, so an earlier entry with fewer parts
        // can shadow a more specific one listed later.
        for (option in SupportedLanguages.languages) {
            val isMatch = matchesLanguage(languageTag, option)
            if (isMatch) {
                return option
            }
        }
        return null
    }
    override fun isSupportedLanguage(languageTag: String): Boolean {
        return findLanguageByTag(languageTag) != null
    }

    /**
     * 将android语言标签转换为app内部语言code
     * @param languageTag Android语言标签(如"zh-CN")
     * @return 对应的UI语言编码，未找到时返回""
     */
    private fun getUiLanguageForTag(languageTag: String): String {
        // Uses the same scan as findLanguageByTag but returns the entry's uiLanguage, or an empty
        // string when nothing matches.
        for (option in SupportedLanguages.languages) {
            val isMatch = matchesLanguage(languageTag, option)
            if (isMatch) {
                return option.uiLanguage
            }
        }
        return ""
    }

    /**是否是当前语言 */
    override fun isCurrentLanguage(language: AppLanguage): Boolean {
        // Uses equals on the whole Locale; an entry whose locale toLocale has not built yet is
        // null and is never current.
        return language.locale == getAppLocale()
    }

    /**获取当前应用语言，测试/预发环境下优先使用环境配置的语言*/
    override fun getAppLanguage(): AppLanguage {
            // The environment override applies only when debug mode is on and the environment is
            // test or staging; an env tag with no supported match yields ENG, not the default
            // language.
            if (DebugConfig.instance.isDebugMode() && (AppEnvSwitcher.instance.isTestEnv() || AppEnvSwitcher.instance.isStagingEnv())) {
                val envLanguageTag = AppEnvSwitcher.instance.getEnvLanguageTag()
                if (envLanguageTag != null) {
                    val appLanguage = findLanguageByTag(envLanguageTag)
                    return appLanguage ?: AppLanguage.ENG
                }
            }
            // appLocale is turned back into a tag and matched again; with no match,
            // defaultLanguage is returned.
            return findLanguageByTag(toLanguageTag(appLocale)  )?:defaultLanguage
        }

    /**
     * 获取当前应用语言对应的UI语言编码，测试/预发环境下优先使用环境配置的语言
     */
    override fun getUiLanguageCode(): String {
            // Unlike getAppLanguage, an env tag that matches nothing falls through to the current
            // locale instead of forcing a language.
            if (DebugConfig.instance.isDebugMode() && (AppEnvSwitcher.instance.isTestEnv() || AppEnvSwitcher.instance.isStagingEnv())) {
                val envLanguageTag = AppEnvSwitcher.instance.getEnvLanguageTag()
                val languageForTag = envLanguageTag?.let { getUiLanguageForTag(it) }
                if (languageForTag != null && languageForTag.isNotEmpty()) {
                    return languageForTag
                }
            }

            // Returns an empty string when the current locale matches no supported entry.
            return getUiLanguageForTag(toLanguageTag(appLocale)  )
        }

    override fun addListener(listener: AppLocaleManager.AppLanguageListener) {
        // Duplicate registrations are ignored; the copy-on-write list lets listeners be added or
        // removed while notifyListeners iterates.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: AppLocaleManager.AppLanguageListener) {
        listeners.remove(listener)
    }

    /**应用内部切换语言 */
    override fun switchLanguage(languageTag: String?) {
        // A null or empty tag is rejected with only a log entry.
        if (languageTag.isNullOrEmpty()) {
            Logger2.log(TAG_LOG, "switchLanguage fail,languageTag=$languageTag")
            return
        }

        // Null when the tag matches no supported language; isLocaleChanged then returns false, so
        // unsupported tags also end the call here.
        val newLocale = toLocale(languageTag)

        // 使用统一的本地化判断逻辑
        if (!isLocaleChanged(newLocale)) {
            Logger2.log(TAG_LOG, "switchLanguage fail, because $newLocale not changed, mAppLocale=$appLocale")
            return
        }
        if (newLocale != null) {
            // Passing true makes applyLanguage persist the tag, so the choice survives restarts.
            onLanguageChanged(newLocale, true)
        }
        if (newLocale != null) {
            // Listeners receive appLocale as it was applied, not newLocale.
            notifyListeners(appLocale, true)
        }
    }

    private fun notifyListeners(newLocale: Locale, byApp: Boolean) {
        // Calls made before init reach no listener.
        if (!isInitialized()){
            return
        }
        listeners.forEach { listener ->
            listener.onAppLanguageChanged(newLocale, byApp)
        }
    }

    // 应用新的语言并更新appContext的语言配置
    private fun onLanguageChanged(newLocale: Locale, byAppInner: Boolean) {
        Logger2.log(TAG_LOG, "onLanguageChanged-$newLocale byAppInner=$byAppInner")
        // The locale is turned back into a tag and resolved again; applyLanguage returns the
        // locale it actually set, which is initialLocale if resolution fails.
        val appliedLocale = applyLanguage(toLanguageTag(newLocale), byAppInner)
        // Updates the application context's resources in place so later lookups through it use the
        // new locale; other contexts are not touched here.
        LocaleHelper.updateResourcesLocale(BaseApplication.getAppContext(), appliedLocale)
        Logger2.log(
            TAG_LOG,
            "languageChanged update ${BaseApplication.getAppContext().hashCode()} appContext-${BaseApplication.getAppContext()?.resources?.configuration?.locale}"
        )
    }

     /**
      * In the test environment the saved tag is forced to ENG and the result is true; otherwise a
      * saved ENG tag is dropped when the default language is not ENG. A non-empty saved tag wins
      * and gives false; only when nothing is saved and defaultTag is non-empty is defaultTag
      * applied and saved, giving true. Example: not test, defaultTag "pt-BR", nothing saved:
      * stores "pt-BR", applies it if supported, returns true.
      */
     override fun init(applicationContext: Context,defaultTag: String?): Boolean {
        if (initialized) {
            Logger2.log(TAG_LOG, "init already initialized")
            return false
        }

        // Set first so repeated calls stop at the check above and so notifyListeners below is not
        // skipped.
        initialized = true
         prefs = PreferenceUtils.getSharedPreferences(applicationContext, SP_KEY_LOCALE)
        var languageTagFromSP: String? = getSavedLanguageTag()
        Logger2.log(TAG_LOG, "defaultLanguageTag:${defaultTag} getLanguageTagFromSp:${languageTagFromSP}")

        var languageTagToApply = defaultTag
        var isForcedEnglish = false
        //这里在测试环境，强制修正为english
        if (AppEnvSwitcher.instance.isTestEnv()) {
            Logger2.log(TAG_LOG, "debug DisplayEnglish!")
            languageTagFromSP = AppLanguage.ENG.languageTag
            isForcedEnglish = true
        } else {
            // 默认语言不是英语时，忽略SP中保存的英语标签
            if (defaultLanguage != AppLanguage.ENG && !languageTagFromSP.isNullOrEmpty() && languageTagFromSP == AppLanguage.ENG.languageTag) {
                languageTagFromSP = null
            }
        }
        val needChangeLanguage: Boolean
        // SP中没有语言标签时，使用并保存defaultTag
        if (defaultTag.isNullOrEmpty() || !languageTagFromSP.isNullOrEmpty()) {
            needChangeLanguage = isForcedEnglish
            languageTagToApply = languageTagFromSP
        } else {
            needChangeLanguage = true
            // Only this branch writes the preference; the forced-English test path leaves the
            // saved tag as it was.
            prefs?.edit()?.putString(KEY_LANGUAGE_TAG, defaultTag)?.apply()
        }
        // Null when no tag was chosen or the tag is unsupported; then appLocale and the JVM
        // default stay unchanged and no listener is called.
        val newLocale = languageTagToApply?.let { toLocale(it) }

        if (newLocale != null) {
            setCurrentLocale(newLocale)
            // byApp is false to mark a locale applied at startup rather than by switchLanguage.
            notifyListeners(appLocale, false)
        }

        Logger2.log(TAG_LOG, "initialize complete, mAppLocale=$appLocale needChangeLanguage=$needChangeLanguage")
        return needChangeLanguage
    }

    //设置应用语言，可选保存语言标签
    private fun applyLanguage(languageTag: String, storeLanguageTag: Boolean): Locale {
        // An unsupported tag falls back to initialLocale and stores the default language's tag in
        // place of the requested one.
        val newLocale = toLocale(languageTag)
        val actualLanguageTag: String
        if (newLocale == null) {
            setCurrentLocale(initialLocale)
            actualLanguageTag = defaultLanguage.languageTag
            Logger2.log(TAG_LOG, "setAppLocale $languageTag nonsupport, setAppLocale English")
        } else {
            setCurrentLocale(newLocale)
            actualLanguageTag = languageTag
            Logger2.log(TAG_LOG, "setAppLocale-mAppLocale=$appLocale")
        }

        // When not storing, the locale changes only for this process and the saved tag stays as it
        // was.
        if (storeLanguageTag) {
            prefs?.edit()?.putString(KEY_LANGUAGE_TAG, actualLanguageTag)?.apply()
        }
        return appLocale
    }

    override fun toLocale(targetTag: String): Locale? {
        // The built Locale is cached on the matched SupportedLanguages entry and is made from the
        // parts of targetTag, not of the entry's own tag, so the first tag to match an entry
        // decides the locale later matches return.
        for (option in SupportedLanguages.languages) {
            if (matchesLanguage(targetTag, option)) {
                if (option.locale == null) {
                    val typeTag = LanguageTag(targetTag)
                    Logger2.log(TAG_LOG, "languageToLocale-$typeTag")
                    option.locale = Locale.Builder()
                        .setLanguage(typeTag.language)
                        .setScript(typeTag.script)
                        .setRegion(typeTag.region)
                        .build()
                }
                return option.locale
            }
        }
        return null
    }
    override fun toLanguageTag(locale: Locale): String {
        // Joins language, script and country with hyphens, skipping empty parts: zh with script
        // Hant and country TW gives "zh-Hant-TW", pt with country BR gives "pt-BR". Variants and
        // extensions are dropped.
        val languageTag = StringBuilder(locale.language)
        val script = locale.script
        if (!script.isNullOrEmpty()) {
            languageTag.append("-$script")
        }

        val country = locale.country
        if (!country.isNullOrEmpty()) {
            languageTag.append("-$country")
        }

        return languageTag.toString()
    }
    /**
     * 检查目标语言标签是否匹配指定语言选项
     * @param targetTag 目标语言标签
     * @param option    语言选项
     * @return 是否匹配
     */
    private fun matchesLanguage(targetTag: String, option: AppLanguage): Boolean {
        // Language must be equal; script and region are compared only when the entry's tag defines
        // them, so an entry with no region matches a target with any region, while an entry with a
        // region matches only that region.
        val targetType = LanguageTag(targetTag)
        val optionType = LanguageTag(option.languageTag)

        if (targetType.language != optionType.language) {
            return false
        }
        // 检查脚本
        val optionScript = optionType.script
        if (!optionScript.isNullOrEmpty() &&
            targetType.script != optionType.script
        ) {
            return false
        }
        // 检查国家
        val optionCountry = optionType.region
        if (!optionCountry.isNullOrEmpty() &&
            targetType.region != optionType.region
        ) {
            return false
        }
        return true
    }

    /**
     * Reads the volatile flag that init sets at its start.
     */
    fun isInitialized():Boolean{
        return initialized
    }
}
