package language

import android.content.Context
import com.fenrivel.baselib.locale.LocaleHelper

object LanguageConfig {
    /** The default language tag of the region, or null when the app has none for it. */
    fun getLanguageListId(context: Context, regionCode: String?): String? =
        regionCode?.let { LocaleHelper.countryLanguageMap[it.uppercase()] }
}
