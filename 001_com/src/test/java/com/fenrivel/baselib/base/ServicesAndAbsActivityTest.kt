/*
 * Checks two parts of the base layer. First, each service declared under META-INF/services
 * resolves through ServiceManager to its named implementation, and repeated lookups give the same
 * instance. Second, AbsActivity reports created activities to init listeners and records the
 * current page. It also sets a shared result-pending flag when an activity is started and forwards
 * activity results to added listeners. Order matters in the second test: the init listener is
 * added before the activity is created, and the flag is reset before each step that should set it.
 */
package com.fenrivel.baselib.base

import android.app.Activity
import android.content.Intent
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.splash.SplashActivity
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServicesAndAbsActivityTest {
    @Test
    fun everyRegisteredServiceResolvesToItsImplementation() {
        // The relative path resolves against the working directory. Each file's name is the
        // service interface, and its text is the implementation's class name.
        val files = File("src/main/resources/META-INF/services").listFiles()!!
        assertTrue(files.isNotEmpty())
        for (file in files) {
            val implementation = Class.forName(file.readText().trim())
            val service = ServiceManager.getService(Class.forName(file.name))
            assertTrue(file.name, implementation.isInstance(service))
            // Asking twice and comparing with === checks that the manager hands back one shared
            // instance, not a new one per call.
            assertTrue(file.name, service === ServiceManager.getService(Class.forName(file.name)))
        }
    }

    @Test
    fun resultsReachTheListenersAndThePendingFlagIsShared() {
        var inits = 0
        val created = CountDownLatch(1)
        AbsActivity.addInitListener(object : AbsActivity.ActivityInitListener {
            override fun onActivityInit(activityCount: Int, activity: WeakReference<AbsActivity>) {
                inits = activityCount
                created.countDown()
            }
        })
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // await returns false if the init callback has not come within five seconds, which fails
        // the assertion.
        assertTrue(created.await(5, TimeUnit.SECONDS))
        // SplashActivity is the only activity created here, so the count passed to the listener is
        // 1.
        assertEquals(1, inits)
        assertEquals("SplashActivity", activity.currentPageRecorder().page)

        AbsActivity.setActivityResultPending(false)
        // Starting from the application context, not from the activity, still sets the flag, so
        // the flag is not tied to one activity instance.
        RuntimeEnvironment.getApplication().startActivity(Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null)
        assertTrue(AbsActivity.isActivityResultPending())
        AbsActivity.setActivityResultPending(false)

        val results = mutableListOf<String>()
        activity.addResultListener(object : AbsActivity.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                results += "listener $requestCode"
            }
        })
        activity.addResultListener(object : AbsActivity.ResultListenerAdapter() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                results += "adapter $requestCode"
            }
        })
        val request = Intent(Intent.ACTION_PICK)
        activity.startActivityForResult(request, 7)
        // startActivityForResult sets the pending flag again after the reset above.
        assertTrue(AbsActivity.isActivityResultPending())
        // Two results for request code 7 are delivered, so the plain listener should be heard
        // twice.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        // an adapter is dropped after its first result
        assertEquals(listOf("listener 7", "adapter 7", "listener 7"), results)
        // Delivering results must not finish the activity.
        assertFalse(activity.isFinishing)
    }
}
