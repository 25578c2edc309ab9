/*
 * Checks that two kinds of link open SparkActivity from the main screen: a lynxview scheme link
 * and a web link carrying use_spark=1. In both cases the full link is passed unchanged as the
 * "url" extra. Each started intent is read right after its openUrl call, so each link uses up
 * exactly one intent.
 */
package com.fenrivel.novel.navigator

import com.bytedance.hybrid.spark.page.SparkActivity
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.user.AccountTestSupport.launchToMainScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SparkPageTest {
    @Test
    fun aLynxLinkOpensTheSparkPageWithItsUrl() {
        val activity = launchToMainScreen()
        for (url in listOf("fenrivel645713://lynxview?surl=vip", "https://m.app.example/task?use_spark=1")) {
            IAppNavigator.instance().openUrl(activity, url)
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(SparkActivity::class.java.name, page.component!!.className)
            assertEquals(url, page.getStringExtra("url"))
        }
    }
}
