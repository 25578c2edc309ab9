/*
 * Checks event reporting. With no cached config every event is reported; once a config listing
 * page_show is cached, only that event is blocked while others such as click still pass.
 */
package com.fenrivel.novel.ssconfig.settings

import org.robolectric.RobolectricTestRunner
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppReportTeaConfigModelTest {
    @Test
    fun eventsAreReportedUnlessTheConfigBlocksThem() {
        SsConfigInitializer(null, null).initModules(RuntimeEnvironment.getApplication())
        assertTrue(AppReportTeaConfigModel.shouldReportEvent("page_show"))

        // The list given to the model names the events to block.
        SsConfigManager.updateCachedAbModel("app_report_tea_config", AppReportTeaConfigModel(listOf("page_show")))
        assertFalse(AppReportTeaConfigModel.shouldReportEvent("page_show"))
        assertTrue(AppReportTeaConfigModel.shouldReportEvent("click"))
    }
}
