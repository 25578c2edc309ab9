/*
 * Checks that an entry marked before a "pangle" ad does not insert its view at once. It inserts
 * into the decor view of the next activity that is set up, and records the ad source. It finishes
 * that activity only when a privilege change reports a novel VIP.
 */
package welnolor

import android.app.Activity
import android.view.ViewGroup
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import privilege.UserInfoModel

@RunWith(RobolectricTestRunner::class)
class WelnoLorEntryTest {
    /**
     * Each container passed to insertEntryView, so the test sees when and where the view was
     * added.
     */
    private val inserted = mutableListOf<ViewGroup>()

    // The host program's entry: enabled for one ad network, adds its view to the ad's window.
    private val entry = object : WelnoLorEntry("TestEntry") {
        override val insertTargetAdnName = "pangle"
        override fun isEnable() = true
        override fun insertEntryView(activity: Activity, container: ViewGroup) {
            inserted += container
        }
    }

    @Test
    fun entryJoinsTheAdActivityOnceItResumesAndExitsForANovelVip() {
        entry.markBeforeAdShow("pangle")
        entry.insertVipEntryViewForAd("pangle")
        // No activity has been set up yet, so nothing is inserted.
        assertTrue(inserted.isEmpty())

        val ad = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setup() takes the activity through resume, and the view goes into that window's decor
        // view.
        assertEquals(listOf(ad.window.decorView), inserted)
        assertEquals("pangle", entry.adSource)

        UserPrivilegeDelegator.notifyPrivilegeChanged(UserInfoModel("u1"))
        // A user with no privilege info leaves the ad activity running.
        assertFalse(ad.isFinishing)
        UserPrivilegeDelegator.notifyPrivilegeChanged(UserInfoModel("u1", UserInfoModel.PrivilegeInfo(isVip = true, isNovelVip = true)))
        assertTrue(ad.isFinishing)
        // The source is cleared once the ad activity has been finished.
        assertNull(entry.adSource)
    }
}
