/*
 * Supplies the default feature switches under the config name "DefaultPriviNia". setDefaults
 * registers each FunctionFeature with a fixed boolean through setFunction. The entries for the
 * category tab, the continue dialog and the lucky cat lite service also pass the service interface
 * class tied to that feature. Nothing is read or computed here; every value is a literal.
 */
package app.config.defaults

import com.fenrivel.novel.feature.category.ICategory
import com.fenrivel.novel.feature.continueread.api.IContinueRead
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService
import privinia.FunctionConfig
import privinia.FunctionFeature.*
import privinia.FunctionFeature.Companion.setFunction

class PriviNiaDefaults : FunctionConfig {
    override fun getConfigName(): String {
        return "DefaultPriviNia"
    }

    /**
     * Every call passes a literal, so each run produces the same defaults. A feature left out of
     * this list gets no value from this class.
     */
    override fun setDefaults() {
        setFunction(IS_COMMERCIAL_SDK_INIT_DELAYED, true)
        setFunction(IS_SERIES_APP, true)
        setFunction(LIBRARY_HEADER_VIEW, false)
        setFunction(LIBRARY_HEADER_FILTER_ICON, false)
        setFunction(LIBRARY_TOP_MORE, true)
        setFunction(LIBRARY_BOOK_COVER_OLD_RATIO, false)
        setFunction(DOWNLOAD, false)
        setFunction(USER_LANGUAGE_SETTINGS, false)
        setFunction(SHORTCUT, true)
        setFunction(ME_TAB, true)
        // The service class is passed even though the flag is false, so the interface stays paired
        // with the feature while the feature is switched off.
        setFunction(CATEGORY_TAB, false, serviceClass = ICategory::class.java)
        setFunction(DRAMA_DEFAULT, true)
        setFunction(CONTINUE_DIALOG, true, serviceClass = IContinueRead::class.java)
        setFunction(SEARCH_FUNCTION, true)
        setFunction(DISLIKE_FUNCTION, false)
        setFunction(BOOK_SEQUEL_FUNCTION, false)
        setFunction(AUTHOR_FUNCTION, false)
        setFunction(LOGIN_TWITTER, false)
        setFunction(BOOK_COVER_DRAMA_LOGO, false)
        setFunction(AGE_RANGE_UNDER_18_FORBIDDEN, true)
        setFunction(AGE_RANGE_UNDER_18_LIMIT_ENABLE, true)
        setFunction(PREFERENCE_COLLECT, false)
        setFunction(AGE_GATE_UNDER_13, false)
        setFunction(AGE_GATE_ITEM_CLICKABLE, false)
        setFunction(BOOK_TYPE_UG_FORBIDDEN, false)
        setFunction(APP_WIDGET, false)
        setFunction(
            UG_LUCKY_CAT_LITE_SERVICE,
            true,
            serviceClass = ILuckyCatLiteService::class.java
        )
        setFunction(GuessFollow, false)
        setFunction(SERIES_LIKE_AND_UNCOLLECT_DEFAULT_OPEN, false)
        setFunction(SCREENSHOT_FORBID_DEFAULT_OPEN, true)
        setFunction(FREE_UP_DOWNLOAD_ENABLE, false)
        setFunction(ENABLE_MEDIA_LOADER_INIT, true)
    }
}
