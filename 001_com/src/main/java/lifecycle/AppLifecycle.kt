/*
 * Counts started activities once attach registers it with the Application. The count rising from 0
 * to 1 fires the foreground listeners, and falling from 1 to 0 fires the background listeners.
 * Listeners can only be added, never removed, and copy-on-write lists let one be added while the
 * others are being notified.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners when the app comes to the foreground (first activity started) and goes to the background (last one stopped). */
object AppLifecycle : Application.ActivityLifecycleCallbacks {
    /** Told of a foreground or background change. */
    fun interface Listener {
        fun onChanged()
    }

    private val foregroundListeners = CopyOnWriteArrayList<Listener>()
    private val backgroundListeners = CopyOnWriteArrayList<Listener>()
    private var attached: Application? = null
    private var started = 0

    fun attach(app: Application) {
        // Attaching the same Application again would register the callbacks twice and count each
        // start double, so a repeat is ignored.
        if (attached === app) return
        attached = app
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addForegroundListener(listener: Listener) {
        foregroundListeners += listener
    }

    fun addBackgroundListener(listener: Listener) {
        backgroundListeners += listener
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) foregroundListeners.forEach { it.onChanged() }
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going below zero when a stop comes without a counted
        // start, as after attaching mid-session.
        if (started > 0 && --started == 0) backgroundListeners.forEach { it.onChanged() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
