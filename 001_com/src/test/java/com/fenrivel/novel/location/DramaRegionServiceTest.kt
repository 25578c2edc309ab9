/*
 * Checks the region service in three parts: language labels per locale, the region the region SDK
 * reports once one is saved, and the adjust dialog that replaces it with the network country. The
 * test saves a region through RegionStorer and sets the telephony shadow's network country. It
 * then calls checkShowRegionAdjustDialog, presses the dialog's positive button and idles the main
 * looper before reading the region again.
 */
package com.fenrivel.novel.location

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.telephony.TelephonyManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ug.sdk.region.data.bean.RegionBean
import com.bytedance.ug.sdk.region.data.client.RegionUploadClient
import com.bytedance.ug.sdk.region.data.storer.RegionStorer
import com.fenrivel.novel.location.api.IRegionService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DramaRegionServiceTest {
    @Test
    fun theKeptRegionIsTheOneTheRegionSdkReportsAndTheAdjustDialogReplacesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ServiceManager.getService(IRegionService::class.java)!!
        assertEquals("ไทย", service.getLanguageTextByLocale(activity, Locale("th"), "th"))
        // An unknown language code falls back to English.
        assertEquals("English", service.getLanguageTextByLocale(activity, Locale("th"), "xx"))

        // The region is saved as lowercase "br" and read back as "BR".
        RegionStorer.saveRegion(activity, RegionBean.buildFromLocal("br"))
        assertEquals("BR", RegionUploadClient.getRegion(activity, false, false)!!.code)

        // The device's network reports the United States: the dialog offers it, and a yes keeps it.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("us")
        service.checkShowRegionAdjustDialog(activity, null)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posts to the main looper, so the region is read only
        // after it has changed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("US", RegionUploadClient.getRegion(activity, false, false)!!.code)
    }
}
