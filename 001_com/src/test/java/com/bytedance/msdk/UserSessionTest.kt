/*
 * Checks session ids from UserSessionManager against Robolectric's clock and the activity
 * lifecycle. After initialize with a segment for u1, the first session starts with the uid.
 * Backgrounding an activity for 29 minutes keeps that session, 30 minutes renews it, and a
 * different uid gets its own session that starts with that uid.
 */
package com.bytedance.msdk

import android.app.Activity
import android.os.Looper
import com.bytedance.msdk.api.v2.PAGAdConfig
import com.bytedance.msdk.api.v2.PAGConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import com.bytedance.msdk.util.UserSessionManager
import mediationconfig.SegmentUserInfo
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The session manager is instrumented so that its clock is Robolectric's.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.bytedance.msdk.util"])
class UserSessionTest {
    @Test
    fun theSessionIsRenewedOnANewUidOrAfterThirtyMinutesInTheBackground() {
        val user = SegmentUserInfo(30, "gp", "", "f", "u1", "vip", HashMap())
        PAGMediationAdSdk.initialize(RuntimeEnvironment.getApplication(),
            PAGAdConfig.Builder().setAppId("app").setConfigUserInfoForSegment(PAGConfigUserInfoForSegment(user)).build(),
            false, false)

        val first = UserSessionManager.getUserSession("u1")
        assertTrue(first.startsWith("u1"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // Pause and stop put the activity in the background, and the waiting time counts from
        // here.
        activity.pause().stop()
        // 29 minutes is just under the limit, so the same session comes back on resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29))
        activity.restart().resume()
        assertEquals(first, UserSessionManager.getUserSession("u1"))

        activity.pause().stop()
        // Exactly 30 minutes already counts as expired, so the id after resume differs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        activity.restart().resume()
        val renewed = UserSessionManager.getUserSession("u1")
        assertNotEquals(first, renewed)

        // A new uid gets a session of its own even right after a renewal.
        val other = UserSessionManager.getUserSession("u2")
        assertTrue(other.startsWith("u2"))
        assertNotEquals(renewed, other)
    }
}
