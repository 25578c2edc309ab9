/*
 * Puts a server experiment value into the SsConfigManager cache. It checks that getAbValueRecorded
 * returns that same object, records the key in holdoutKeys and is seen by the model's getInstance.
 * An unknown key falls back to the default passed in.
 */
package com.fenrivel.novel.ssconfig

import org.robolectric.RobolectricTestRunner
import com.fenrivel.novel.ssconfig.settings.ServiceAbOptV490Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SsConfigManagerTest {
    @Before
    fun startConfig() {
        // Config is started again before each test method.
        SsConfigInitializer(null, null).initModules(RuntimeEnvironment.getApplication())
    }

    @Test
    fun serverAbValueIsReadAndItsUsageRecorded() {
        val server = ServiceAbOptV490Model(enable = true)
        SsConfigManager.updateCachedAbModel("service_ab_opt_v490", server)

        // assertSame requires the cached instance itself, not the default passed in.
        assertSame(server, SsConfigManager.getAbValueRecorded("service_ab_opt_v490", ServiceAbOptV490Model()))
        assertTrue(SsConfigManager.holdoutKeys.containsKey("service_ab_opt_v490"))
        assertTrue(ServiceAbOptV490Model.getInstance().enable)
        assertEquals("absent", SsConfigManager.getAbValueRecorded("no_such_ab_key", "absent"))
    }
}
