package com.fenrivel.novel.advert

import com.fenrivel.novel.user.AccountTestSupport
import server.AppServer
import server.MediationEndpoints
import org.junit.BeforeClass
import adinfo.RewardAd
import adposition.AdPosition
import android.app.Activity
import android.widget.TextView
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.seriesad.api.lockAds.SeriesLockAdApi
import com.fenrivel.novel.advert.seriesad.impl.drama.lockads.MeloloLockAdImpl
import com.fenrivel.novel.advert.service.R
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import melololock.LockDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import seriescontrol.SeriesController
import serieshelper.AdInsertDataProviderHelper
import serieshelper.ImmersiveHelper
import serieshelper.LockOperator
import serieshelper.PolarisHelper
import serieshelper.ReportHelper
import serieshelper.SeriesData
import serieshelper.SeriesOperator
import serieshelper.ViewHolderHelper
import server.AdEndpoints

@RunWith(RobolectricTestRunner::class)
class SeriesLockAdTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // The server's ad positions and the mediation's config, there when the app starts: outside the launch
            // experiment the ad modules and SDK start with the app.
            AppServer.start()
            MediationEndpoints.putMediationSetting(JSONObject()
                .put("adn_init_conf", JSONObject().put("applovin", JSONObject().put("app_key", "sdk-key")))
                .put("rit_conf", JSONObject().put("lock_unit", JSONObject().put("ad_type", "reward_video")
                    .put("waterfall", JSONArray().put(JSONObject().put("adn", "applovin").put("slot_id", "zone-rew"))))).toString())
            AdEndpoints.putAdPosition("series_interstitial", listOf("series_int"), true, 3, 0)
            AdEndpoints.putAdPosition("series_lock", listOf("lock_unit"), true, 3, 0, 3, 2, "v1")
        }
    }

    @Test
    fun aLockedEpisodePreloadsTheLockAdAndItsDialogUnlocksEpisodesThroughTheAd() {
        // The server's lock position (v1: the lock dialog; unlocks 2 episodes), put before the start.
        waitFor("the ad ids") { impl<AdUniqueIdDispatcher>()!!.getAdId(AdPosition.HUB_SERIES_LOCK).idList().isNotEmpty() }
        val activity: Activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val series = impl<SeriesAdApi>()!!

        // The player hands its controller and helpers; its lock data locks episodes 3 and on, episode 9 is downloaded.
        val locked = (3..20).toMutableSet()
        val lockOperator = object : LockOperator {
            override fun checkNear(seriesId: String?, index: Int) = false
            override fun checkLocked(seriesId: String, index: Int, vid: String, report: Boolean) = index in locked
            override fun unlockVideos(seriesId: String, indices: List<Int>) { locked.removeAll(indices) }
        }
        val seriesOperator = object : SeriesOperator { override fun isOfflineVideo(vid: String) = vid == "v9" }
        val controller = object : SeriesController { override fun currentIndex() = 2 }
        // SeriesAdImpl.onContextVisibleChanged reaches the lock ads through the registered service.
        val api = impl<SeriesLockAdApi>()!!
        assertTrue(api is MeloloLockAdImpl)
        api.init(controller, seriesOperator, lockOperator, object : ImmersiveHelper {}, object : ViewHolderHelper {},
            object : ReportHelper {}, object : AdInsertDataProviderHelper {}, object : PolarisHelper {})
        assertEquals(controller, api.topSession()!!.controller)
        assertTrue(api.isEnable())
        assertNull(api.getUnlockSwitchStatus())

        // Episode 2 is free, episode 3 ahead is locked: the lock ad preloads through the mediation, and no dialog shows.
        api.onPageChange(true, activity, SeriesData("s1", "v2", 2))
        waitFor("the lock ad") { series.getCache<RewardAd>(listOf("lock_unit")) != null }
        assertFalse(ShadowDialog.getLatestDialog() is LockDialog)
        // A downloaded episode is never locked.
        assertFalse(api.isLocked("s1", "v9", 9, 0, false, true))

        // Episode 3 is locked: the dialog shows, and its ad's reward unlocks episodes 3 and 4.
        api.onPageChange(true, activity, SeriesData("s1", "v3", 3))
        val dialog = ShadowDialog.getLatestDialog() as LockDialog
        assertTrue(dialog.isShowing)
        assertEquals("Watch an ad to unlock 2 episodes", dialog.requireViewById<TextView>(R.id.series_lock_desc).text)
        dialog.requireViewById<TextView>(R.id.series_lock_unlock).performClick()
        assertFalse(dialog.isShowing)
        waitFor("the reward's unlock") { locked == (5..20).toSet() }

        // Back on episode 3: unlocked now, so no new dialog.
        api.onPageChange(true, activity, SeriesData("s1", "v3", 3))
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        api.release(controller)
        assertNull(api.topSession())
    }
}
