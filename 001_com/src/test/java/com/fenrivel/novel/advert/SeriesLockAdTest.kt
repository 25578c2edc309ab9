package com.fenrivel.novel.advert

import adinfo.RewardAd
import adposition.AdPosition
import android.app.Activity
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.seriesad.api.lockAds.SeriesLockAdApi
import com.fenrivel.novel.advert.seriesad.impl.drama.lockads.MeloloLockAdImpl
import com.fenrivel.novel.advert.service.R
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import melololock.LockDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import seriesadconfig.SeriesAdConfig
import seriescontrol.SeriesController
import serieshelper.AdInsertDataProviderHelper
import serieshelper.ImmersiveHelper
import serieshelper.LockOperator
import serieshelper.PolarisHelper
import serieshelper.ReportHelper
import serieshelper.SeriesData
import serieshelper.SeriesOperator
import serieshelper.ViewHolderHelper

@RunWith(RobolectricTestRunner::class)
class SeriesLockAdTest {
    private inline fun <reified T> double(crossinline answer: (String, Array<out Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), InvocationHandler { p, m, args ->
            if (m.isDefault) InvocationHandler.invokeDefault(p, m, *(args ?: emptyArray()))
            else answer(m.name, args ?: emptyArray()) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        }) as T

    @Test
    fun aLockedEpisodePreloadsTheLockAdAndItsDialogUnlocksEpisodesThroughTheAd() {
        // The short-drama ads (SeriesAdImpl, not in the build) give the v1 lock config, load and cache the lock ad.
        val config = SeriesAdConfig(listOf("lock_unit"), isEnabled = true, startPosition = 3, pageGap = 2, lockVersion = "v1")
        val loads = mutableListOf<Any?>()
        var shown = 0
        val ad = double<RewardAd> { name, _ -> if (name == "show") shown++; null }
        ServiceManager.registerService(SeriesAdApi::class.java, double<SeriesAdApi> { name, args ->
            when (name) {
                "getLockAdConfig" -> config
                "loadLockAd" -> loads.add(args[0])
                "getCache" -> ad.takeIf { args[0] == listOf("lock_unit") }
                else -> null
            }
        })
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
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Episode 2 is free, episode 3 ahead is locked: the lock ad preloads, and no dialog shows.
        api.onPageChange(true, activity, SeriesData("s1", "v2", 2))
        assertEquals(listOf<Any?>(AdPosition.HUB_SERIES_LOCK), loads)
        assertNull(ShadowDialog.getLatestDialog())
        // A downloaded episode is never locked.
        assertFalse(api.isLocked("s1", "v9", 9, 0, false, true))

        // Episode 3 is locked: the dialog shows, and its ad unlocks episodes 3 and 4.
        api.onPageChange(true, activity, SeriesData("s1", "v3", 3))
        val dialog = ShadowDialog.getLatestDialog() as LockDialog
        assertTrue(dialog.isShowing)
        assertEquals("Watch an ad to unlock 2 episodes", dialog.requireViewById<TextView>(R.id.series_lock_desc).text)
        dialog.requireViewById<TextView>(R.id.series_lock_unlock).performClick()
        assertEquals(1, shown)
        assertFalse(dialog.isShowing)
        assertEquals((5..20).toSet(), locked)

        // Back on episode 3: unlocked now, so no new dialog.
        api.onPageChange(true, activity, SeriesData("s1", "v3", 3))
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        api.release(controller)
        assertNull(api.topSession())
    }
}
