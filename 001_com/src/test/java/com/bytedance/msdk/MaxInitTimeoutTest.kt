/*
 * Sets MAX as the mediation with empty init data, then registers a MAX init callback. The callback
 * must hear nothing for 29 s of looper time and then a single fail with code -1 at the 30 s mark.
 */
package com.bytedance.msdk

import android.os.Looper
import com.bytedance.msdk.api.v2.PAGInitCallBack
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaxInitTimeoutTest {
    @Test
    fun aMaxInitCallbackFailsAfterThirtySecondsWithoutInit() {
        // MAX is the mediation, but its init data is empty, so the SDK never starts.
        startMediation(RuntimeEnvironment.getApplication(), JSONObject().put("max", JSONObject()), JSONObject(),
            mediation = JSONObject().put("type", "max"))
        val events = mutableListOf<String>()
        // Start and success are recorded only if they are called; the test expects neither, only
        // the fail message.
        PAGMediationAdSdk.addInitCallBack("max", object : PAGInitCallBack {
            override fun start(adnName: String) { events += "start" }
            override fun success() { events += "success" }
            override fun fail(code: Int, message: String) { events += "fail $code $message" }
        })
        // 29 s is one second short of the timeout, so no event may have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The last second completes 30 s; the code -1 and the message text are matched exactly.
        assertEquals(listOf("fail -1 30s time count"), events)
    }
}
