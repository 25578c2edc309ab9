/*
 * Records, in its own preferences file, the current date string under each series id when a
 * distribution card for that series is shown.
 */
package app.guide

import android.content.SharedPreferences
import com.belnevio.read.base.util.DateUtils
import appcontext.AppContextHolder
import storage.PopSubManagerImpl

/**
 * 分销卡片频控工具类
 */
class DistributionCardFrequencyStore {
    companion object {
        private const val PREF_FILE_NAME = "distribution_card_frequency_control"
    }

    private val prefs: SharedPreferences = PopSubManagerImpl.getSharedPreferences(AppContextHolder.getContext(), PREF_FILE_NAME)

    fun markSeriesShown(seriesId: String) {
        // A later call for the same series id overwrites the stored date.
        val today = DateUtils.getCurrentDate()
        prefs.edit()
            .putString(seriesId, today)
            .apply()
    }
}
