/*
 * Exercises the app's widget manager against Robolectric's shadow AppWidgetManager. The first test
 * checks type registration and provider enablement, then places a small single-book widget, pushes
 * a reading progress and reads the drawn views back. It then follows a tap through AppSdkActivity
 * to a reader deep link, requests a pin and delivers the add-success broadcast by hand. The second
 * test places the keep-watching widget and checks that pausing and stopping the main activity
 * redraws it.
 */
package com.fenrivel.novel.desktopwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.push.AppSdkActivity
import com.ss.android.common.applog.AppLog
import e.books.reading.apps.R
import entity.BookProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widgetbase.SingleBookSmallWidgetProvider
import widgetbase.VideoWatchWidgetProvider
import widgettype.WidgetType

@RunWith(RobolectricTestRunner::class)
class AppWidgetMgrTest {
    /**
     * This is a getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun placedWidgetsShowProgressRouteClicksAndPin() {
        // The start ran AppWidgetInitializer: the types are registered and the providers whose switch is on enabled.
        val mgr = ServiceManager.getService(IAppWidgetMgr::class.java) as AppWidgetMgr
        assertTrue(mgr.getAppWidget(WidgetType.VIDEO_WATCH) != null)
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, VideoWatchWidgetProvider::class.java))
        )

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds a new id to the provider with the given layout, and isWidgetExist is
        // expected to see this placed instance.
        val id = widgets.createWidget(SingleBookSmallWidgetProvider::class.java, R.layout.widget_app)
        assertTrue(mgr.isWidgetExist(WidgetType.SINGLE_BOOK_SMALL))
        // A readProgress of 0.5f must be drawn as Read 50%, so the fraction appears as a whole
        // percentage.
        mgr.updateSingleBookProgress(BookProgress().apply { bookId = "42"; title = "The Book"; readProgress = 0.5f })
        // getViewFor gives the view for the id as it stands after the update above.
        val view = widgets.getViewFor(id)
        assertEquals("The Book", view.findViewById<TextView>(R.id.widget_title)!!.text.toString())
        assertEquals("Read 50%", view.findViewById<TextView>(R.id.widget_subtitle)!!.text.toString())

        // A tap on the placed widget opens AppSdkActivity, which routes it through onWidgetClick to the book.
        view.findViewById<android.view.View>(R.id.widget_root)!!.performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so the later call sees only
        // what AppSdkActivity starts.
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(AppSdkActivity::class.java.name, tap.component!!.className)
        // Only create is run on the routing activity, with the tap intent as its launch intent.
        Robolectric.buildActivity(AppSdkActivity::class.java, tap).create()
        // endsWith leaves the link's scheme unchecked; the book id must be 42.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("://reader?book_id=42"))

        // Pinning asks the launcher; its answer reaches WidgetAddSuccessReceiver.
        widgets.setRequestPinAppWidgetSupported(true)
        assertTrue(mgr.checkAutoAddAvailable())
        assertTrue(mgr.requestAutoAddWidget(WidgetType.SINGLE_BOOK_BIG, WidgetScene.COLLECT))
        // The broadcast is delivered by calling onReceive directly. Its extras carry the enum name
        // SINGLE_BOOK_BIG and the scene collect, and the logged widget_type must be the lower-case
        // single_book_big.
        WidgetAddSuccessReceiver().onReceive(app, Intent().putExtra("app_widget_type", "SINGLE_BOOK_BIG").putExtra("widget_add_pop_scene", "collect"))
        val added = AppLog.getEvents().last { it.name == "widget_add_success" }.params
        assertEquals("single_book_big", added.getString("widget_type"))
    }

    @Test
    fun leavingTheAppRedrawsTheKeepWatchingWidget() {
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(VideoWatchWidgetProvider::class.java, R.layout.widget_app)
        // Pausing and then stopping puts the app in the background. The redraw is awaited by
        // polling, not assumed to be finished when stop returns.
        main.pause().stop()
        AccountTestSupport.waitFor("the redraw") {
            widgets.getViewFor(id).findViewById<TextView>(R.id.widget_title)!!.text.toString() ==
                app.getString(R.string.widget_video_watch_title)
        }
        // After the redraw the subtitle is empty rather than left with earlier text.
        assertEquals("", widgets.getViewFor(id).findViewById<TextView>(R.id.widget_subtitle)!!.text.toString())
    }
}
