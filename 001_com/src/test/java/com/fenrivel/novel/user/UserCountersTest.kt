/*
 * Checks two per-user values kept in shared preferences. The ad show count resets when its stored
 * timestamp falls on an earlier day. The cached user active tag is refreshed by
 * fetchUserActiveTag. The tests write the preference files directly, so the file and key names
 * here must match the ones the services use.
 */
package com.fenrivel.novel.user

import android.content.Context
import com.fenrivel.baselib.base.BaseApplication
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.advert.adutils.statistics.IAdShowCountCache
import com.fenrivel.novel.user.api.IUserActiveTagService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserCountersTest {
    private val context: Context get() = BaseApplication.getContext()

    @Test
    fun adShowsAreCountedPerUserAndDay() {
        val cache = ServiceManager.getService(IAdShowCountCache::class.java)
        // The count starts at 0, so this test relies on a fresh preference file.
        assertEquals(0, cache.getAdShowCount())
        cache.updateAdShowCount()
        cache.updateAdShowCount()
        assertEquals(2, cache.getAdShowCount())

        // The logged-out user's count was stamped yesterday: today starts again from zero.
        val prefs = context.getSharedPreferences("ad_show_count", Context.MODE_PRIVATE)
        // The stamp is set exactly 86,400,000 ms (24 hours) back, which always falls on the
        // previous calendar day.
        prefs.edit().putLong("last_update_timestamp_0", System.currentTimeMillis() - 24 * 3600 * 1000L).commit()
        assertEquals(0, cache.getAdShowCount())
        cache.updateAdShowCount()
        assertEquals(1, cache.getAdShowCount())
    }

    @Test
    fun activeTagComesFromTheCacheAndIsFetchedAgainOnRequest() {
        val prefs = context.getSharedPreferences("user_active_tags", Context.MODE_PRIVATE)
        // Written before the service is fetched, so getCachedUserActiveTag reads 5 straight from
        // this file.
        prefs.edit().putInt("kv_user_active_tag", 5).commit()
        val service = IUserActiveTagService.get()
        assertEquals(5, service.getCachedUserActiveTag())

        // The stored value changes to 7; the loop below waits for the fetch to make the service
        // report it.
        prefs.edit().putInt("kv_user_active_tag", 7).commit()
        service.fetchUserActiveTag()
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 seconds; if the deadline passes, the assertion after it
        // fails.
        while (service.getCachedUserActiveTag() != 7 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(7, service.getCachedUserActiveTag())
    }
}
