/*
 * Builds or updates Android Contexts and Resources so they render in a given Locale, and offers
 * lookups for the device locale and for languages by country. wrapContext reads the app locale
 * from AppLocaleManagerImpl, derives a context with updateContextLocale, then themes it with
 * wrapperContext. AppLocaleManagerImpl in turn calls updateResourcesLocale on the application
 * context when the language changes, and getDefaultLocale when it caches the system locale.
 */
package com.fenrivel.baselib.locale

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.view.ContextThemeWrapper
import com.fenrivel.baselib.R
import java.util.Locale
import locale.AppLanguage
import locale.DeviceLanguage

object LocaleHelper {
    /**
     * 国家和语言映射表
     */
    val countryLanguageMap: Map<String, String> = mapOf(
        "TH" to AppLanguage.TH.languageTag,
        "PH" to AppLanguage.ENG.languageTag,
        "IN" to AppLanguage.ENG.languageTag,
        "ID" to AppLanguage.ID.languageTag,
        "US" to AppLanguage.ENG.languageTag,
        "PT" to AppLanguage.PT.languageTag,
        "BR" to AppLanguage.PT.languageTag,
        "AO" to AppLanguage.PT.languageTag,
        "MZ" to AppLanguage.PT.languageTag,
        "GW" to AppLanguage.PT.languageTag,
        "CV" to AppLanguage.PT.languageTag,
        "ST" to AppLanguage.PT.languageTag,
        "TL" to AppLanguage.PT.languageTag,
        "AR" to AppLanguage.ES.languageTag,
        "BO" to AppLanguage.ES.languageTag,
        "CL" to AppLanguage.ES.languageTag,
        "CO" to AppLanguage.ES.languageTag,
        "CR" to AppLanguage.ES.languageTag,
        "CU" to AppLanguage.ES.languageTag,
        "DO" to AppLanguage.ES.languageTag,
        "EC" to AppLanguage.ES.languageTag,
        "SV" to AppLanguage.ES.languageTag,
        "GQ" to AppLanguage.ES.languageTag,
        "GT" to AppLanguage.ES.languageTag,
        "HN" to AppLanguage.ES.languageTag,
        "MX" to AppLanguage.ES.languageTag,
        "NI" to AppLanguage.ES.languageTag,
        "PA" to AppLanguage.ES.languageTag,
        "PY" to AppLanguage.ES.languageTag,
        "PE" to AppLanguage.ES.languageTag,
        "PR" to AppLanguage.ES.languageTag,
        "ES" to AppLanguage.ES.languageTag,
        "UY" to AppLanguage.ES.languageTag,
        "VE" to AppLanguage.ES.languageTag
    )

    fun getDefaultLocale(): Locale {
        // On API 24 and above takes the first entry of the user's locale list; older releases read
        // the JVM default, which AppLocaleManagerImpl overwrites when it sets a locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales = LocaleList.getDefault()
            locales[0]
        } else {
            Locale.getDefault()
        }
    }

    /*跟随当前应用的语言设置标签wrap */
    fun wrapContext(context: Context?): Context? {
        // A null context is returned unchanged; if updating or wrapping yields null, the original
        // context is returned instead.
        val wrapper = context?.let {
            val locale = AppLocaleManagerImpl.getInstance().getAppLocale()
            wrapperContext(updateContextLocale(it, locale), locale)
        }
        return wrapper ?: context
    }

    /**
     * 将部分语言编码转换为旧的语言编码（he->iw，yi->ji），id则取设备语言
     */
    fun normalizeLanguageCode(iso3611: String) : String {
        // Codes not listed pass through unchanged; "id" depends on DeviceLanguage rather than on a
        // fixed value.
        return when (iso3611) {
            "yi" -> "ji"
            "id" ->  DeviceLanguage.getInstance().getLanguage()
            "he" -> "iw"
            else ->  iso3611
        }
    }


    /**
     * 用应用主题包装context，并带上指定的locale
     * */
    @SuppressLint("RestrictedApi")
    fun wrapperContext(context: Context?, locale:Locale): ContextThemeWrapper? {
        return context?.let {
            // Themed with Theme_AppTheme; the locale takes effect only when
            // applyOverrideConfiguration is called on this wrapper, and a null configuration is
            // passed on untouched.
            object : ContextThemeWrapper(it, R.style.Theme_AppTheme) {
                override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                    overrideConfiguration?.setLocale(locale)
                    super.applyOverrideConfiguration(overrideConfiguration)
                }
            }
        }
    }



    fun createLocaleContext(context: Context, locale: Locale): Context {
        // A blank Configuration carries only the locale, so createConfigurationContext overrides
        // just that and keeps the base context's other settings; the given context is not changed.
        val config = Configuration()
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }




    fun updateContextLocale(context: Context?, locale: Locale): Context? {
        if (context == null) {
            return null
        }
        // From API 24 a new context is returned and the given one is left unchanged; on older
        // releases the context's own resources are changed in place and the same context is
        // returned, so callers must use the returned value.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = Configuration()
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        } else {
            updateResourcesLocale(context, locale)
        }
    }

    /**
     * 直接更新context的Resources中的语言配置
     * */
    fun updateResourcesLocale(ctx: Context, locale: Locale): Context {
        // Edits the Configuration object held by these Resources and pushes it back with
        // updateConfiguration, so every user of the same Resources sees the new locale; the same
        // context is returned.
        val res = ctx.getResources()
        val dm = res.getDisplayMetrics()
        val config = res.getConfiguration()
        config.setLocale(locale)
        res.updateConfiguration(config, dm)
        return ctx
    }
}
