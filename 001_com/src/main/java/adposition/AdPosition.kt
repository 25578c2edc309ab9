package adposition

/**
 * The places in the app where an ad is shown; value is the server's name of the position, reportPosition the
 * name in reports.
 */
enum class AdPosition(val value: String) {
    HUB_CHAPTER_BEGIN("chapter_begin"),
    HUB_CHAPTER_LOCK("chapter_lock"),
    DETAIL_AGE_DIALOG("detail_age_dialog"),
    READER_MIDDLE_AGE_DIALOG("reader_middle_age_dialog"),
    FEED("feed"),
    TAB("tab"),
    SPLASH("splash"),
    READER("reader"),
    VIDEO("video"),
    DRAW("draw"),
    REWARD("reward"),
    OPEN("open"),
    BANNER("banner"),
    POPUP("popup"),
    HUB_SERIES_INTERSTITIAL("series_interstitial"),
    HUB_SERIES_LANDSCAPE_INTERSTITIAL("series_landscape_interstitial"),
    HUB_SERIES_SINGLE_COLUMN_INTERSTITIAL("series_single_column_interstitial"),
    HUB_SERIES_COMIC_INTERSTITIAL("series_comic_interstitial"),
    HUB_SERIES_LOCK("series_lock"),
    HUB_SERIES_AUTO_LOCK("series_auto_lock"),
    HUB_SERIES_UNLOCK_SWITCH("series_unlock_switch"),
    HUB_SERIES_BANNER("series_banner"),
    HUB_SERIES_NATIVE_AD("series_native_ad"),
    HUB_SERIES_IMA("series_ima"),
    UG_COMMON_REWARD_AD("ug_common_reward_ad");

    val reportPosition: String get() = value
}
