/*
 * Declares the contract for reading, switching and persisting the app's display locale, resolving
 * language tags against a supported set, and notifying registered listeners of changes. init is
 * expected before the other calls, and its result tells the caller whether the interface must be
 * rebuilt for a new language.
 */
package com.fenrivel.baselib.locale

import android.content.Context
import java.util.Locale
import locale.AppLanguage

interface AppLocaleManager {


    /**初始化语言设置，返回是否需要切换语言 */
    fun init(context: Context,defaultTag: String?): Boolean

    /**获取应用loc */
    fun getAppLocale(): Locale

    /**获取缓存的系统语言标签 */
    fun getSystemLocale(): Locale

    /**获取缓存的缺省语言标签 */
    fun getDefaultLanguageTag(): String

    /**获取应用的语言设置标签 */
    fun getSavedLanguageTag(): String


    /**获取当前应用语言 */
    fun getAppLanguage(): AppLanguage


    /**
     * 判断指定语言标签是否受支持
     */
    fun isSupportedLanguage(languageTag: String): Boolean

    /**
     * 切换应用语言
     */
    fun switchLanguage(languageTag: String?)

    /**添加OR删除语言变更监听 */
    fun addListener(listener: AppLanguageListener)
    fun removeListener(listener: AppLanguageListener)

    /**是否是当前语言 */
    fun isCurrentLanguage(language: AppLanguage): Boolean

     fun setSystemLocale(locale: Locale)
     fun setDefaultLanguageTag(value: String)

    /**将语言标签转换为支持的loc，不支持时返回null */
    fun toLocale(targetTag: String): Locale?

    /**将loc转换为语言标签 */
    fun toLanguageTag(locale: Locale): String

    /**语言变更监听器 */
    interface AppLanguageListener {
        /**
         * In AppLocaleManagerImpl, byAppInner is true for changes made through switchLanguage and
         * false for the locale applied during init.
         */
        fun onAppLanguageChanged(newLocale: Locale, byAppInner: Boolean)
    }

    /** 获取当前应用语言对应的UI语言编码 */
    fun getUiLanguageCode():String

}
