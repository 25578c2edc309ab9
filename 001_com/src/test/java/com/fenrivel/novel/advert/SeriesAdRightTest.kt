/*
 * Checks the get_ad_right event recorded by the app log. For a plain user, the home's first draw
 * reports no ad-free right. After a temporary VIP privilege is added, the series insert-ad
 * privilege holds and a fresh report gives is_free_ad 1 and free_reason 4. Each check reads the
 * newest event of that name, so it sees the latest report.
 */
package com.fenrivel.novel.advert

import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.VipPrivilege
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeriesAdRightTest {
    /**
     * Gives null until an event with that name is logged, so it can serve as the wait condition
     * below.
     */
    private fun lastAdRight() = AppLog.getEvents().lastOrNull { it.name == "get_ad_right" }?.params

    @Test
    fun theHomeDrawReportsTheAdRightThatTheDecisionGivesAndAVipUserIsAdFree() {
        val series = impl<SeriesAdApi>()!!
        // The home's first draw reports the user's ad right: a plain user sees the short-drama ads.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        // The home's first draw is what is expected to log this event, so the test waits for it
        // before reading the params.
        waitFor("get_ad_right") { lastAdRight() != null }
        assertEquals(0, lastAdRight()!!.getInt("is_free_ad"))
        assertEquals(0, lastAdRight()!!.getInt("free_reason"))
        assertFalse(series.hasFreeSeriesInsertAdPrivilege())

        // A VIP user is ad-free: the decision takes the series ad privilege, and the report says VIP.
        impl<IUserPrivilegeFacade>()!!.addTemporaryVipPrivilege(VipPrivilege(System.currentTimeMillis() + 86_400_000L, false, true, null))
        assertTrue(series.hasFreeSeriesInsertAdPrivilege())
        // No new draw happens here, so the report is called directly and is expected to move the
        // values from 0 and 0 to 1 and 4.
        series.reportGetAdRight()
        assertEquals(1, lastAdRight()!!.getInt("is_free_ad"))
        assertEquals(4, lastAdRight()!!.getInt("free_reason"))
    }
}
