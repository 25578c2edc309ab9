/*
 * Decides whether the sliding guide and the enter-inner collect guide may show, each guide tracked
 * in its own preferences file that holds a show count, a last-show timestamp and a never-show
 * flag. A guide may show only when its flag is unset, more than 24 hours have passed since its
 * last recorded show, and its count is below a per-guide limit read once from ShortSeriesConfig at
 * construction. Callers report each display through the on...Shown methods, which bump the count
 * and timestamp. The mark...NeverShow methods set the flag, but only when the config enables that
 * feature.
 */
package app.guide

import android.content.SharedPreferences
import com.belnevio.read.base.util.LogHelper
import appcontext.AppContextHolder
import lazyutil.LazyKt2
import seriesconfig.ShortSeriesConfig
import service.ShortSeriesGuideFrequencyService
import storage.PopSubManagerImpl

/**
 * 短剧场景下的引导频控管理：
 *      1. 滑动引导
 *      2. 进入内流时的收藏引导
 *      3. 关注引导
 */
class ShortSeriesGuideFrequencyManager : ShortSeriesGuideFrequencyService {
    private val logger = LogHelper("ShortSeriesGuideFrequencyService")

    companion object {
        // The shared instance is built when the companion is first loaded, and its init block
        // reads the guide limits, so ShortSeriesConfig must be usable by then.
        @JvmStatic
        val instance: ShortSeriesGuideFrequencyManager = ShortSeriesGuideFrequencyManager()

        // The same instance, typed as the service interface.
        val service: ShortSeriesGuideFrequencyService
            get() = instance

        // Each guide passes a different constant as the file name, so the identical keys used
        // inside each file don't collide between guides.
        private fun provideEnterInnerPrefs(): SharedPreferences = PopSubManagerImpl.getSharedPreferences(AppContextHolder.getContext(), SHORT_SERIES_GUIDE_ENTER_INNER_FREQUENCY_KEY)
        private fun provideFollowGuidePrefs(): SharedPreferences = PopSubManagerImpl.getSharedPreferences(AppContextHolder.getContext(), SHORT_SERIES_GUIDE_FOLLOW_GUIDE_FREQUENCY_KEY)
        private fun provideSlidingGuidePrefs(): SharedPreferences = PopSubManagerImpl.getSharedPreferences(AppContextHolder.getContext(), SHORT_SERIES_GUIDE_SLIDING_FREQUENCY_KEY)

        private const val SHORT_SERIES_GUIDE_ENTER_INNER_FREQUENCY_KEY = "ENTER_INNER_FREQUENCY_KEY"
        private const val SHORT_SERIES_GUIDE_FOLLOW_GUIDE_FREQUENCY_KEY = "FOLLOW_GUIDE_FREQUENCY_KEY"
        private const val SHORT_SERIES_GUIDE_SLIDING_FREQUENCY_KEY = "SLIDING_GUIDE_FREQUENCY_KEY"
        // These key names are reused inside every guide's file.
        private const val GUIDE_SHOW_TIMES_KEY = "GUIDE_SHOW_TIMES_KEY"
        private const val GUIDE_SHOW_TIMESTAMP_KEY = "GUIDE_SHOW_TIMESTAMP_KEY"
        private const val GUIDE_NEVER_SHOW_KEY = "GUIDE_NEVER_SHOW_KEY"
        // 24 * 60 * 60 * 1000 = 86,400,000, which fits in an Int and is widened when compared with
        // the Long duration.
        private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000
    }

    /**
     * Renames the JVM getter of this delegated property so it doesn't clash with the private
     * getSlidingGuidePrefs() function below; the other two property names don't collide with their
     * accessor functions.
     */
    @get:JvmName("slidingGuidePrefsLazy")
    private val slidingGuidePrefs by LazyKt2.lazy { provideSlidingGuidePrefs() }
    /**
     * Each preferences file is opened on first use and the same instance is reused afterwards.
     */
    private val enterInnerGuidePrefs by LazyKt2.lazy { provideEnterInnerPrefs() }
    private val followGuidePrefs by LazyKt2.lazy { provideFollowGuidePrefs() }

    /**
     * Example: with a limit of 3, a count of 2 and a last show 25 hours ago, this returns true;
     * after onSlidingGuideShown the count becomes 3 and the count check blocks every later call.
     */
    override fun canShowSlidingGuide(): Boolean {
        val guidePrefs = getSlidingGuidePrefs()
        val willNeverShow = isGuideNeverShow(guidePrefs)
        // With no recorded show the timestamp defaults to 0, so the elapsed time is the whole
        // epoch time and the first show passes this check.
        val hasShownIn24Hours = !isLastShownOver24Hours(guidePrefs)
        val showTimes = getSlideGuideShowTimes(guidePrefs)
        logger.i("[canShowSlidingGuide] willNeverShow=$willNeverShow, hasShownIn24Hours=$hasShownIn24Hours, slideGuideShowTimes=$showTimes, showTimesOverLimit($slideGuideMaxTime)=${showTimes >= slideGuideMaxTime}")
        return !willNeverShow && !hasShownIn24Hours && showTimes < slideGuideMaxTime
    }

    /**
     * Reads the enter-inner file through the same count helper, so this guide's count and 24-hour
     * window are independent of the sliding guide's.
     */
    override fun canShowCollectGuide(): Boolean {
        val guidePrefs = getEnterInnerPrefs()
        val willNeverShow = isGuideNeverShow(guidePrefs)
        val hasShownIn24Hours = !isLastShownOver24Hours(guidePrefs)
        val showTimes = getSlideGuideShowTimes(guidePrefs)
        logger.i("[canShowCollectGuide] willNeverShow=$willNeverShow, hasShownIn24Hours=$hasShownIn24Hours, slideGuideShowTimes=$showTimes, showTimesOverLimit($enterInnerGuideMaxTime)=${showTimes >= enterInnerGuideMaxTime}")
        return !willNeverShow && !hasShownIn24Hours && showTimes < enterInnerGuideMaxTime
    }

    override fun onSlidingGuideShown() {
        recordGuideShow(getSlidingGuidePrefs())
    }

    override fun onCollectGuideShown() {
        recordGuideShow(getEnterInnerPrefs())
    }

    override fun markSlidingGuideNeverShow() {
        markNeverShow(getSlidingGuidePrefs())
    }

    override fun markCollectGuideNeverShow() {
        markNeverShow(getEnterInnerPrefs())
    }

    private fun getEnterInnerPrefs(): SharedPreferences {
        return enterInnerGuidePrefs
    }

    private fun getSlidingGuidePrefs(): SharedPreferences {
        return slidingGuidePrefs
    }

    private fun isGuideNeverShow(prefs: SharedPreferences): Boolean {
        return prefs.getBoolean(GUIDE_NEVER_SHOW_KEY, false)
    }

    private fun getSlideGuideShowTimes(prefs: SharedPreferences): Int {
        return prefs.getInt(GUIDE_SHOW_TIMES_KEY, 0)
    }

    /**
     * Stamps the time and increments the count in one editor, so both change together; apply()
     * writes to disk asynchronously, while later reads through the same SharedPreferences see the
     * new values at once.
     */
    private fun recordGuideShow(prefs: SharedPreferences) {
        val times = getSlideGuideShowTimes(prefs)
        prefs.edit()
            .putLong(GUIDE_SHOW_TIMESTAMP_KEY, System.currentTimeMillis())
            .putInt(GUIDE_SHOW_TIMES_KEY, times + 1)
            .apply()
    }

    /**
     * Strictly greater: a check exactly 86,400,000 ms after a show still counts as within 24
     * hours. A clock moved backwards gives a negative duration, which also blocks the guide.
     */
    private fun isLastShownOver24Hours(prefs: SharedPreferences): Boolean {
        val lastShownTimestamp = prefs.getLong(GUIDE_SHOW_TIMESTAMP_KEY, 0)
        val duration = System.currentTimeMillis() - lastShownTimestamp
        return duration > ONE_DAY_MILLIS
    }

    private fun markNeverShow(prefs: SharedPreferences) {
        // When the config disables never-show, this returns without touching the flag.
        if (!ShortSeriesConfig.getSettings().isGuideNeverShowEnabled()) {
            return
        }

        // Writes only while the flag is unset; nothing in this class ever clears it once it is
        // true.
        if (!prefs.getBoolean(GUIDE_NEVER_SHOW_KEY, false)) {
            prefs.edit()
                .putBoolean(GUIDE_NEVER_SHOW_KEY, true)
                .apply()
        }
    }

    /**
     * Set once in init, so later config changes don't reach this instance.
     */
    private val slideGuideMaxTime: Int

    private val enterInnerGuideMaxTime: Int

    private val followGuideMaxTime: Int

    init {
        val guideConfig = ShortSeriesConfig.getSettings().getGuideFrequencyConfig()
        slideGuideMaxTime = guideConfig.getSlideGuideMaxTime()
        enterInnerGuideMaxTime = guideConfig.getEnterInnerGuideMaxTime()
        followGuideMaxTime = guideConfig.getFollowGuideMaxTime()
        logger.i("[init] slideGuideMaxTime=$slideGuideMaxTime, enterInnerGuideMaxTime=$enterInnerGuideMaxTime, followGuideMaxTime=$followGuideMaxTime")
    }
}
