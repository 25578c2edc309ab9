/*
 * Shows bottom sheets through a per-activity queue kept by SubWindowManager. A
 * GenericBottomSheetDialog and an AbsBottomSheetDialogFragment subclass are queued together, and
 * only the first shows; once it is dismissed or cancelled, the next one shows. A showing sheet is
 * also reported as the activity's current window config. SubWindowManager is attached to the
 * application before any sheet is queued, and the Material theme is set before setup. The last
 * part turns the queue off for one sheet and recreates the activity to see that sheet fragment
 * come back.
 */
package com.fenrivel.baselib.widget.dialog

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.subwindow.SubWindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import windowconfig.SubWindowConfig

@RunWith(RobolectricTestRunner::class)
class BottomSheetDialogTest {

    /**
     * Overrides only getDefaultTag.
     */
    class Sheet(activity: Activity?) : AbsBottomSheetDialogFragment(activity) {
        override fun getDefaultTag() = "sheet"
    }

    @Test
    fun sheetsShowInTurnThroughTheActivityQueueAndDismiss() {
        // An empty SubWindowConfig object keeps every default of the interface.
        SubWindowManager.instance.attachTo(RuntimeEnvironment.getApplication(), object : SubWindowConfig {})
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        val events = mutableListOf<String>()

        val generic = GenericBottomSheetDialog.Builder().withCancelable(false).build(activity)
        generic.addLifecycleListener(object : GenericBottomSheetDialog.SheetListener {
            override fun onShow() { events += "show" }
            override fun onDismiss() { events += "dismiss" }
        })
        generic.showQueued()
        val sheet = Sheet(activity)
        sheet.showDialog(activity)
        idle()
        assertTrue(generic.requireDialog().isShowing)
        assertFalse(generic.isCancelable)
        // The second sheet waits in the queue while the first is showing, so it is not yet added.
        assertFalse(sheet.isAdded)

        generic.dismissQueued()
        idle()
        assertFalse(generic.isAdded)
        // The listener heard the show and then the dismiss, in that order.
        assertEquals(listOf("show", "dismiss"), events)
        assertTrue(sheet.requireDialog().isShowing)
        // Once showing, the second sheet is what the manager reports for this activity.
        assertSame(sheet, SubWindowManager.instance.getWindowConfig(activity))

        sheet.dismissSafely()
        idle()
        assertFalse(sheet.isAdded)
        // With no sheet left showing, the manager reports null.
        assertNull(SubWindowManager.instance.getWindowConfig(activity))

        // A sheet that the user cancels leaves the queue too.
        val cancelled = GenericBottomSheetDialog.Builder().build(activity)
        cancelled.showQueued()
        val later = Sheet(activity)
        later.showDialog(activity)
        idle()
        // Cancelling through the Dialog, rather than through dismissQueued, must also release the
        // queue.
        cancelled.requireDialog().cancel()
        idle()
        assertTrue(later.requireDialog().isShowing)

        // A shown sheet is rebuilt when its activity is.
        later.dismissSafely()
        GenericBottomSheetDialog.Builder().build(activity).apply { setQueueEnabled(false) }.showQueued()
        idle()
        // recreate destroys and rebuilds the activity, and the fragment manager restores the sheet
        // fragment into the new instance.
        controller.recreate()
        // controller.get() returns the rebuilt activity after recreate.
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is GenericBottomSheetDialog })
    }
}
