/*
 * Records, for each bottom tab, the start-of-day timestamp of its last qualifying entry, so
 * callers can tell whether today's entry is the first. The values live in a separate preferences
 * file. The read, the comparison and the write happen inside one synchronized block, so two
 * concurrent calls for the same tab on one instance cannot both return true.
 */
package com.fenrivel.novel.push.auth.frequency.store

import android.content.SharedPreferences
import androidx.core.content.edit
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.push.auth.frequency.ITabFirstEnterStore
import model.ChapterItemInfo
import preference.PreferenceUtils
import timeutil.TimeUtils

internal class KVCacheTabFirstEnterStore : ITabFirstEnterStore {

    // 懒加载 SharedPreferences
    private val cache: SharedPreferences by lazy {
        PreferenceUtils.getSharedPreferences(BaseApplication.getAppContext(), CACHE_ID)
    }

    // 线程安全锁
    private val lock = Any()

    companion object {
        // Cache ID 与 Key 定义
        private const val CACHE_ID = "push_auth_tab_first_enter"
        private const val KEY_STORIES_LAST_ENTER_DAY = "stories_last_enter_day"
        private const val KEY_REWARD_LAST_ENTER_DAY = "reward_last_enter_day"
        private const val KEY_MINE_LAST_ENTER_DAY = "mine_last_enter_day"
    }

    /**
     * Returns true only on the first call for a tab each day, and records the day at the same
     * moment. Example: if the stored value is yesterday's midnight or 0, it is overwritten with
     * today's midnight and the result is true. A second call today finds an equal value and
     * returns false.
     */
    override fun checkAndMarkFirstEligibleEnterToday(tab: ChapterItemInfo.Tab): Boolean {
        synchronized(lock) {
            // 获取当天的开始时间戳
            val todayStartTime = TimeUtils.getTodayStartMillis()

            // 1. 获取对应 Tab 的 Key
            val targetKey = when (tab) {
                ChapterItemInfo.Tab.STORIES -> KEY_STORIES_LAST_ENTER_DAY
                ChapterItemInfo.Tab.REWARD -> KEY_REWARD_LAST_ENTER_DAY
                ChapterItemInfo.Tab.MINE -> KEY_MINE_LAST_ENTER_DAY
            }

            // 2. 读取上次记录的时间
            val lastRecordTime = cache.getLong(targetKey, 0L)

            // 3. 如果上次记录的时间等于今天开始的时间，说明今天已经进入过
            if (lastRecordTime == todayStartTime) {
                return false
            }

            // 4. 否则，更新为今天的时间戳
            cache.edit { putLong(targetKey, todayStartTime) }

            return true
        }
    }

    override fun clearAllData() {
        synchronized(lock) {
            // Removes every tab's record, so the next check for any tab returns true.
            cache.edit {clear()}
        }
    }
}
