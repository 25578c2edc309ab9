/*
 * Provides the region service. Region-adjust dialog checks go to a dialog helper that is created
 * lazily. Language display names are read from string resources localized to a locale the caller
 * supplies. The helper is built on first use and then reused by this instance. Because init does
 * no setup, no call order is required.
 */
package com.fenrivel.novel.location

import common.LocaleContextHelper
import region.RegionAdjustHelper
import ui.RegionAdjustDialogHelper
import android.app.Application
import android.content.Context
import com.fenrivel.novel.location.api.IRegionService
import java.util.Locale
import language.AppLocale

class DramaRegionServiceImpl : IRegionService {

    /**
     * Created on first access only, so building the service allocates no helper and shows no UI;
     * later calls reuse the same instance.
     */
    private val regionAdjustHelperDelegate = lazy<RegionAdjustHelper> { RegionAdjustDialogHelper() }
    private fun getRegionAdjustHelper(): RegionAdjustHelper = regionAdjustHelperDelegate.value

    /**
     * The cast always holds, because the lazy initializer only ever creates a
     * RegionAdjustDialogHelper.
     */
    override fun checkShowRegionAdjustDialog(context: Context, toastStr: String?) {
        (getRegionAdjustHelper() as RegionAdjustDialogHelper).checkShowDialog(context, toastStr)
    }

    override fun init(application: Application?) {}

    /**
     * Returns an empty string when locale is null. Otherwise it maps code to a string resource,
     * and any unmatched or null code falls back to the English entry. For example, the JA tag with
     * a French locale reads language_ja from the resources resolved for French.
     */
    override fun getLanguageTextByLocale(context: Context, locale: Locale?, code: String?): String? {
        if (locale != null) {
            // 取指定 locale 下的资源，让语言名以该语言显示
            val resources = LocaleContextHelper.getLocalizedResources(context, locale)
            return when (code) {
                AppLocale.ID.languageTag -> resources.getString(R.string.language_id) //印尼语
                AppLocale.TH.languageTag -> resources.getString(R.string.language_th) //泰语
                AppLocale.VI.languageTag -> resources.getString(R.string.language_vi) //越南语
                AppLocale.MY.languageTag -> resources.getString(R.string.language_my) //缅甸语
                AppLocale.KM.languageTag -> resources.getString(R.string.language_km) //柬埔寨语
                AppLocale.MS.languageTag -> resources.getString(R.string.language_ms) //马来语
                AppLocale.ES.languageTag -> resources.getString(R.string.language_es) //西班牙
                AppLocale.PT.languageTag -> resources.getString(R.string.language_pt) //葡萄牙
                AppLocale.JA.languageTag -> resources.getString(R.string.language_ja) //日本
                AppLocale.KO.languageTag -> resources.getString(R.string.language_ko) //韩语
                AppLocale.FR.languageTag -> resources.getString(R.string.language_fr) //法国
                AppLocale.DE.languageTag -> resources.getString(R.string.language_de) //德语
                AppLocale.IT.languageTag -> resources.getString(R.string.language_it) //意大利
                else -> resources.getString(R.string.language_en)
            }
        } else {
            return ""
        }
    }

}
