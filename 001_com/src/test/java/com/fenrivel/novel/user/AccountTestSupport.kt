package com.fenrivel.novel.user

import android.os.Looper
import android.view.View
import app.collect.AgeRangeDialog
import com.fenrivel.novel.rpc.model.AgeRange
import app.collect.DramaGenderCollectDialog
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.splash.SplashActivity
import e.books.reading.apps.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/** The first start and the waits that the tests share. */
object AccountTestSupport {
    /** A new user's first start from the launcher: the age gate answered (25-29), the gender skipped, the main screen up. */
    fun launchToMainScreen(): MainFragmentActivity {
        server.AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        (ShadowDialog.getLatestDialog() as AgeRangeDialog).rangeButtons.getValue(AgeRange.Between_25_29).performClick()
        (ShadowDialog.getLatestDialog() as DramaGenderCollectDialog).requireViewById<View>(R.id.gender_collect_skip).performClick()
        return Robolectric.buildActivity(MainFragmentActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /** Runs the main looper until the condition holds (at most 10 s of background work). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
