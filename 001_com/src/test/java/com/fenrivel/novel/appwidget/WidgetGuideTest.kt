/*
 * Drives the add-widget guide dialog with Robolectric and checks the widget debug service. The
 * first test opens the main activity and posts two UG events on the message bus in order. The
 * guide must stay hidden after the first event and appear for the small single-book widget after
 * the second. A repeat request is then held back until the guide's frequency record is cleared.
 * The second test records a scene show, clears both frequency stores through the debug service,
 * flips the watch-time flag and requests a pin, reading the result from the logged event.
 */
package com.fenrivel.novel.appwidget

import android.widget.Button
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.appwidget.guide.AddWidgetGuideDialog
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.IDesktopWidgetService
import com.fenrivel.novel.feature.coldboot.bean.UgEvent
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.widget.api.IWidgetDebugService
import com.fenrivel.novel.widgetstrategy.frequency.IWidgetFrequencyControlService
import com.fenrivel.novel.widgetstrategy.frequency.WidgetScene
import com.fenrivel.novel.widgetstrategy.store.IWidgetFrequencyStore
import com.ss.android.messagebus.BusProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import widget.GuideConfig
import widgettype.WidgetType

@RunWith(RobolectricTestRunner::class)
class WidgetGuideTest {
    @Test
    fun theGuideShowsAfterTheStartPopupsWithinItsCaps() {
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        BusProvider.post(UgEvent("on_ug_popup_finished"))
        // No dialog yet: the guide also needs the sign-in popup to finish, so the order of the two
        // posts matters.
        assertNull(ShadowDialog.getLatestDialog())
        BusProvider.post(UgEvent("on_sign_in_popup_finished"))
        // The cast throws if the latest dialog is some other kind of dialog, so it also checks
        // that the guide was shown.
        val dialog = ShadowDialog.getLatestDialog() as AddWidgetGuideDialog
        assertEquals(WidgetType.SINGLE_BOOK_SMALL, dialog.widgetType)
        dialog.dismiss()

        // Within 3 days of the last show the guide stays away, also when the lucky-cat page asks for it.
        IDesktopWidgetService.getInstance().tryShowSingleBookWidget()
        // This is an identity check. getLatestDialog still returns the dismissed dialog, which
        // means no new dialog was built.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        // Clearing the single-book guide's stored frequency lifts the cap, so the same request
        // must now build a fresh dialog.
        IAppWidgetMgr.getInstance().clearGuideFrequency(GuideConfig.SINGLE_BOOK)
        IDesktopWidgetService.getInstance().tryShowSingleBookWidget()
        val again = ShadowDialog.getLatestDialog() as AddWidgetGuideDialog
        assertNotSame(dialog, again)
    }

    @Test
    fun debugToolsClearTheStoresToggleTheFlagsAndPin() {
        // All three services come from the same service manager, and the !! fails the test at once
        // if one is not registered.
        val debug = ServiceManager.getService(IWidgetDebugService::class.java)!!
        val control = ServiceManager.getService(IWidgetFrequencyControlService::class.java)!!
        val store = ServiceManager.getService(IWidgetFrequencyStore::class.java)!!
        // The store is polled with waitFor rather than read once, so the test does not count on
        // the write being finished when markSceneShown returns.
        control.markSceneShown(WidgetScene("like"), WidgetType.VIDEO_WATCH.type)
        AccountTestSupport.waitFor("show recorded") { store.getAllGlobalData(WidgetType.VIDEO_WATCH.type).isNotEmpty() }
        // Both clears are issued before the wait, which ends only when the scene store and the
        // video-watch global store are empty at the same time.
        debug.clearAddWidgetDialogSceneData()
        debug.clearAddWidgetDialogGlobalData()
        AccountTestSupport.waitFor("stores cleared") {
            store.getAllSceneData().isEmpty() && store.getAllGlobalData(WidgetType.VIDEO_WATCH.type).isEmpty()
        }

        // The flag must be off before the setter runs; a value left on by earlier code fails here.
        assertFalse(debug.getEnableWatchTime())
        debug.setEnableWatchTime(true)
        assertTrue(debug.getEnableWatchTime())

        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        // Pinning support is switched on in the shadow AppWidgetManager before the pin is
        // requested.
        widgets.setRequestPinAppWidgetSupported(true)
        debug.tryAutoPinWidget(WidgetType.BOOK_SHELF)
        // last picks the newest widget_pin_request event, so older entries in the log do not
        // matter; its widget_type must be the lower-case book_shelf.
        val pinned = com.ss.android.common.applog.AppLog.getEvents().last { it.name == "widget_pin_request" }.params
        assertEquals("book_shelf", pinned.getString("widget_type"))
    }
}
