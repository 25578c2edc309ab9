/*
 * Checks the pre-download check for series. Given a size and the active network, the callback
 * reports whether to go ahead and whether the network is wifi.
 */
package com.fenrivel.novel.feature.series

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.series.download.api.ISeriesDownloadUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class SeriesDownloadCheckTest {
    /**
     * Sets a connected active network of the given type on the shadow ConnectivityManager, so
     * later checks see mobile or wifi.
     */
    private fun onNetwork(activity: Activity, type: Int) {
        val cm = activity.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    @Test
    fun aDownloadNeedsSpaceAndANetworkAndSaysWhetherItIsOnWifi() {
        val utils = ServiceManager.getService(ISeriesDownloadUtils::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Pair<Boolean, Boolean>>()
        onNetwork(activity, ConnectivityManager.TYPE_MOBILE)

        // One byte more than the free space fails even with a network, giving false and false.
        utils.checkBeforeDownload(activity, utils.getLeftAvailableSize() + 1, false) { go, wifi -> answers += go to wifi }
        // 1024 bytes fit and mobile is connected, so the download may go ahead but not on wifi.
        utils.checkBeforeDownload(activity, 1024, false) { go, wifi -> answers += go to wifi }
        // Switching the active network to wifi changes only the second answer for the next check.
        onNetwork(activity, ConnectivityManager.TYPE_WIFI)
        utils.checkBeforeDownload(activity, 1024, true) { go, wifi -> answers += go to wifi }

        // The answers are collected in call order, one per check.
        assertEquals(listOf(false to false, true to false, true to true), answers)
    }
}
