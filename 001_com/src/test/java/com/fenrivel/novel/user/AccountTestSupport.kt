package com.fenrivel.novel.user

import android.os.Looper
import android.view.View
import app.collect.AgeRangeDialog
import app.collect.DramaGenderCollectDialog
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.splash.SplashActivity
import e.books.reading.apps.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.NovelGender
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.Date
import org.robolectric.Shadows.shadowOf

/** Doubles and waits for the account tests. */
object AccountTestSupport {
    // Made on the first lookup, which the interface's own companion makes while it initializes.
    fun register(type: Class<*>) = ServiceManager.registerProvider(type) {
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            when {
                m.name == "clearCacheData" -> @Suppress("UNCHECKED_CAST") (args[0] as () -> Unit)()
                m.returnType == Observable::class.java -> Observable.just(emptyList<Any>())
                m.returnType == Single::class.java -> Single.just(emptyList<Any>())
                m.returnType == AgeRange::class.java -> AgeRange.Unknown
                m.returnType == NovelGender::class.java -> NovelGender.UNKNOWN
                m.returnType == Date::class.java -> Date()
                m.returnType == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
    }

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
