package privinia

/**
 * The app's features that a region's function config switches on or off. A feature may name the service
 * interface that serves it.
 */
enum class FunctionFeature {
    IS_COMMERCIAL_SDK_INIT_DELAYED,
    IS_SERIES_APP,
    LIBRARY_HEADER_VIEW,
    LIBRARY_HEADER_FILTER_ICON,
    LIBRARY_TOP_MORE,
    LIBRARY_BOOK_COVER_OLD_RATIO,
    DOWNLOAD,
    USER_LANGUAGE_SETTINGS,
    SHORTCUT,
    ME_TAB,
    CATEGORY_TAB,
    DRAMA_DEFAULT,
    CONTINUE_DIALOG,
    SEARCH_FUNCTION,
    DISLIKE_FUNCTION,
    BOOK_SEQUEL_FUNCTION,
    AUTHOR_FUNCTION,
    LOGIN_TWITTER,
    BOOK_COVER_DRAMA_LOGO,
    AGE_RANGE_UNDER_18_FORBIDDEN,
    AGE_RANGE_UNDER_18_LIMIT_ENABLE,
    PREFERENCE_COLLECT,
    AGE_GATE_UNDER_13,
    AGE_GATE_ITEM_CLICKABLE,
    BOOK_TYPE_UG_FORBIDDEN,
    APP_WIDGET,
    UG_LUCKY_CAT_LITE_SERVICE,
    GuessFollow,
    SERIES_LIKE_AND_UNCOLLECT_DEFAULT_OPEN,
    SCREENSHOT_FORBID_DEFAULT_OPEN,
    FREE_UP_DOWNLOAD_ENABLE,
    ENABLE_MEDIA_LOADER_INIT;

    @Volatile
    private var enabled = false

    /** The service interface that ServiceManager serves for this feature, if any. */
    @Volatile
    var smSpiClass: Class<*>? = null
        private set

    /** The interface that the router's interface table serves for this feature, if any. */
    @Volatile
    var nInterfaceSpiClass: Class<*>? = null
        private set

    fun isEnable(): Boolean = enabled

    companion object {
        fun setFunction(feature: FunctionFeature, enable: Boolean, serviceClass: Class<*>? = null) {
            feature.enabled = enable
            feature.smSpiClass = serviceClass
        }
    }
}
