/*
 * Counts how many ads each user has been shown today, keeping a count and a last-update timestamp
 * per user id in one shared preferences file. getAdShowCount resets the count to 0 when the stored
 * timestamp is absent or from another calendar day. updateAdShowCount adds one to the count or
 * restarts it at 1, and it stamps the current time either way.
 */
package com.fenrivel.novel.user

import android.content.Context
import android.content.SharedPreferences
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.adutils.statistics.IAdShowCountCache
import com.fenrivel.novel.user.api.IAccountDelegate
import preference.PreferenceUtils
import registry.ServiceRegistry
import app.network.response.Logger2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * User当日Ad播放次数缓存，每日重置
 */
class UserAdShowCountCache : IAdShowCountCache {

    /**
     * Days are compared as yyyyMMdd strings in the device's default time zone, so 23:59 and 00:01
     * of the next day count as different days.
     */
    private val dateFormat by lazy { SimpleDateFormat("yyyyMMdd", Locale.getDefault()) }

    companion object {
        private const val TAG = "UserAdShowCountCache"

        private const val SP_NAME = "ad_show_count"
        private const val KEY_LAST_UPDATE_TIMESTAMP = "last_update_timestamp_"
        private const val KEY_AD_SHOW_COUNT = "ad_show_count_"

        /**
         * Sentinel for a user whose timestamp has never been written.
         */
        private const val DEFAULT_LAST_UPDATE_TIMESTAMP = -1L
    }

    override fun getAdShowCount(): Int {
        val context = BaseApplication.getContext()
        val userInfo = ServiceRegistry.findService(IAccountDelegate::class)?.getUserInfo()
        // If no IAccountDelegate service is found, userId is null and the keys end in "null".
        val userId = userInfo?.userId
        val sp = getSP(context)
        val userShowCountKey = KEY_AD_SHOW_COUNT + userId
        val userLastShowTimestampKey = KEY_LAST_UPDATE_TIMESTAMP + userId
        val lastUpdateTimestamp = sp.getLong(userLastShowTimestampKey, DEFAULT_LAST_UPDATE_TIMESTAMP)
        val currentTimestamp = System.currentTimeMillis()
        if (lastUpdateTimestamp == DEFAULT_LAST_UPDATE_TIMESTAMP) {
            sp.edit().putInt(userShowCountKey, 0).putLong(userLastShowTimestampKey, currentTimestamp).apply()
            return 0
        }
        // The reset also stamps the current time, so later calls on the same day return the stored
        // count.
        if (dateFormat.format(Date(lastUpdateTimestamp)) != dateFormat.format(Date(currentTimestamp))) {
            sp.edit().putInt(userShowCountKey, 0).putLong(userLastShowTimestampKey, currentTimestamp).apply()
            return 0
        }
        Logger2.i(TAG, "getAdShowCount: count: ${sp.getInt(userShowCountKey, 0)}")
        return sp.getInt(userShowCountKey, 0)
    }

    override fun updateAdShowCount() {
        val context = BaseApplication.getContext()
        val userId = IAccountDelegate.getInstance().getUserInfo().userId
        val sp = getSP(context)
        val userLastShowTimestampKey = KEY_LAST_UPDATE_TIMESTAMP + userId
        val userShowCountKey = KEY_AD_SHOW_COUNT + userId

        val currentTimestamp = System.currentTimeMillis()
        val lastUpdateTimestamp = sp.getLong(userLastShowTimestampKey, DEFAULT_LAST_UPDATE_TIMESTAMP)

        val isSameDay = lastUpdateTimestamp != DEFAULT_LAST_UPDATE_TIMESTAMP &&
            dateFormat.format(Date(lastUpdateTimestamp)) == dateFormat.format(Date(currentTimestamp))

        // Example: a stored 3 from today gives 4, and a stored 3 from yesterday gives 1.
        val newCount = if (isSameDay) getAdShowCount() + 1 else 1
        Logger2.d(TAG, "updateAdShowCount, userId: $userId, newCount: $newCount, isSameDay: $isSameDay")

        sp.edit().putInt(userShowCountKey, newCount).putLong(userLastShowTimestampKey, currentTimestamp).apply()
    }

    /**
     * All users share this one file, and the user id suffix on each key separates them.
     */
    private fun getSP(context: Context): SharedPreferences {
        return PreferenceUtils.getPrivate(context, SP_NAME)
    }
}
