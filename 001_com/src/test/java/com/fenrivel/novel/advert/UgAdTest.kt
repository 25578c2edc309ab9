/*
 * Checks the order of callbacks from the UG ad facade for the offer wall and reward ads, each
 * appended to events as a string. An offer wall opened before initGamify is expected to fail. One
 * opened after init, and after the main looper is drained, should open with its task id. A reward
 * ad whose task was cancelled beforehand should end in onCancel, while task 2 should end in
 * onFailed.
 */
package com.fenrivel.novel.advert

import android.os.Looper
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.ugad.api.IUgAdApi
import com.fenrivel.novel.advert.ugad.api.LuckyCatCancelRewardAdJsbBean
import com.fenrivel.novel.advert.ugad.api.LuckyCatRewardAdJsbBean
import com.fenrivel.novel.pages.main.MainFragmentActivity
import gamifycallback.GamifyOfferWallCallback
import gamifysdk.AdSdkInitConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rewardadcallback.RewardAdCallback

@RunWith(RobolectricTestRunner::class)
class UgAdTest {
    /**
     * JUnit builds a fresh instance for each test, so this list starts empty every run.
     */
    private val events = mutableListOf<String>()

    @Test
    fun theOfferWallOpensOnceGamifyStartsAndACancelledRewardAdEndsAsCancelled() {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val ugAd = impl<IUgAdApi>()!!
        val wall = object : GamifyOfferWallCallback {
            override fun onOpened(placementId: String, taskId: Long) { events += "opened $placementId $taskId" }
            override fun onFailed(placementId: String, message: String) { events += "wall failed $placementId" }
        }
        // Opened before initGamify, this call is expected to produce "wall failed wall_1".
        ugAd.openGamifyOfferWall(activity, 7L, "task", "wall_1", wall)
        ugAd.initGamify(AdSdkInitConfig("app-key", "u1"))
        // Running the posted main-thread work lets the init finish before the second open.
        shadowOf(Looper.getMainLooper()).idle()
        ugAd.openGamifyOfferWall(activity, 8L, "task", "wall_1", wall)
        ugAd.setLastGamifyOfferWallTaskId(8L)
        assertEquals(8L, ugAd.getLastGamifyOfferWallTaskId())

        val reward = object : RewardAdCallback {
            override fun onShow(taskId: Long) { events += "shown $taskId" }
            override fun onFailed(taskId: Long, code: Int, message: String) { events += "failed $taskId" }
            override fun onCancel(taskId: Long) { events += "cancelled $taskId" }
        }
        // The cancel for task 1 is sent before its load, and the expected "cancelled 1" shows that
        // the facade keeps the cancel for the later load.
        ugAd.cancelRewardAd(LuckyCatCancelRewardAdJsbBean(1L))
        ugAd.loadRewardAdCommon(activity, LuckyCatRewardAdJsbBean(1L, "task_page", emptyList()), reward)
        // Task 2 was never cancelled, and the result expected for it is onFailed.
        ugAd.loadRewardAdCommon(activity, LuckyCatRewardAdJsbBean(2L, "task_page", emptyList()), reward)
        shadowOf(Looper.getMainLooper()).idle()
        // The list is compared in order, so it fixes both which callbacks fire and their sequence.
        assertEquals(listOf("wall failed wall_1", "opened wall_1 8", "cancelled 1", "failed 2"), events)
    }
}
