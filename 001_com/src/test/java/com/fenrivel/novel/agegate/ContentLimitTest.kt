/*
 * Exercises the content-limit helper's watch-time blocking and how the age-gate service lifts it.
 * Each call to evaluatePlayBlockReason reports a position for a session and video, and the helper
 * adds up the steps between calls, persisting the total in KeyValueStore. Confirming the gate
 * stops blocking and lets checkShowAgeGate pass straight to its callback. Clearing it brings back
 * the unconfirmed state, and the reinstall check then confirms only after the Libra listener
 * answers.
 */
package com.fenrivel.novel.agegate

import app.network.response.KeyValueStore
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.agegate.api.IContentLimitHelper
import com.fenrivel.novel.agegate.impl.ContentLimitHelper
import com.fenrivel.novel.launch.api.libra.ILibraService
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.ssconfig.SsConfigManager
import experiment.AgeGateSwitchModel
import libraexpose.LibraExposeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentLimitTest {
    /**
     * Both getters fetch the service again on each use instead of caching it.
     */
    private val gate get() = ServiceManager.getService(IAgeGateService::class.java)
    private val limits get() = IContentLimitHelper.getInstance()

    @Test
    fun watchTimeBlocksPlayUntilTheGateIsConfirmedOrAReinstalledAdultIs() {
        assertTrue(limits.needBlockAction())
        // One video watched past 30 s blocks it.
        assertNull(limits.evaluatePlayBlockReason("s1", "v1", 0))
        // The first call at 0 seeds the position; reaching exactly 30 000 ms on the same video
        // returns the single-video reason.
        assertEquals("single_video_play_reach_threshold", limits.evaluatePlayBlockReason("s1", "v1", 30_000))
        // Small steps add up to 10 s over all videos; a seek (a step of 600 ms or more) does not count.
        assertNull(limits.evaluatePlayBlockReason("s2", "v2", 0))
        assertNull(limits.evaluatePlayBlockReason("s2", "v2", 5_000))
        var reason: String? = null
        // 5 500 to 15 000 in steps of 500 is 20 calls, each a 500 ms step under the seek limit;
        // the earlier jump from 0 to 5 000 is a seek and is not counted. 20 × 500 = 10 000 ms
        // reaches the total limit on the last call, matching the stored total.
        for (t in 5_500L..15_000L step 500) reason = limits.evaluatePlayBlockReason("s2", "v2", t)
        assertEquals("total_watch_time_reach_threshold", reason)
        assertEquals(10_000L, KeyValueStore.getInstance().getLong(ContentLimitHelper.KEY_TOTAL_WATCH_TIME, 0))

        gate.setAgeGateConfirmed()
        assertTrue(KeyValueStore.getInstance().getBoolean(IAgeGateService.KEY_AGE_GATE_CONFIRMED_FROM_V490, false))
        // Past both limits on the same video, yet not blocked once the gate is confirmed.
        assertFalse(limits.needBlockPlay("s2", "v2", 16_000))
        var passed = false
        // passed is checked right after the call, so the callback must run synchronously when
        // confirmed.
        limits.checkShowAgeGate(android.app.Activity(), "login") { passed = true }
        assertTrue(passed)

        gate.clearAgeGateConfirmedInfo()
        assertFalse(gate.hasAgeGateConfirmed() || limits.isForceShow())

        // A reinstalled adult (under the interaction fix) is confirmed once Libra answers.
        SsConfigManager.updateCachedAbModel("age_gate_interaction_fix", AgeGateSwitchModel(enable = true))
        // A 13-15 answer and then a 25-29 one; neither confirms by itself before Libra answers.
        gate.checkUninstallUser(AgeRange.Between_13_15)
        gate.checkUninstallUser(AgeRange.Between_25_29)
        assertFalse(gate.hasAgeGateConfirmed())
        (ServiceManager.getService(ILibraService::class.java) as LibraExposeListener).onResponse(true)
        assertTrue(gate.hasAgeGateConfirmed())
    }
}
