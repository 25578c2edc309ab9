/*
 * Keeps one WindowHolder per Activity for floating sub-windows, in a single instance shared by the
 * whole process. attachTo registers SubWindowLifecycleCallbacks on the Application, and holders
 * are stored with putWindowHolder. Add, remove, lookup and hasWindow all go through
 * getWindowHolder, so they do nothing for a null activity or one without a holder. The map holds
 * its Activity keys weakly.
 */
package app.subwindow

import android.app.Activity
import android.app.Application
import app.network.response.Logger2
import java.util.WeakHashMap
import windowconfig.SubWindowConfig
import windows.SubWindow
import windows.WindowHolder

/**
 * 浮窗管理器（单例）
 * 按 Activity 维度维护各自的浮窗。
 */
class SubWindowManager private constructor() {
    private val activityWindows = WeakHashMap<Activity, WindowHolder>()

    companion object {
        // The instance is created on first use under a lock, so all callers share it.
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SubWindowManager() }

        // @JvmName gives Java callers obtain(). A Kotlin function named getInstance would
        // otherwise clash with the JVM getter generated for the instance property.
        @JvmName("obtain")
        fun getInstance(): SubWindowManager = instance
    }

    /**
     * A null activity or a missing holder gives null. Otherwise the holder's current window is
     * returned.
     */
    fun getWindowConfig(activity: Activity?): SubWindow? = getWindowHolder(activity)?.current()

    fun getWindowHolder(activity: Activity?): WindowHolder? {
        activity ?: return null
        return activityWindows[activity]
    }

    /**
     * Only code in the same module can call this. A second call for the same activity replaces the
     * earlier holder.
     */
    internal fun putWindowHolder(activity: Activity, holder: WindowHolder) {
        activityWindows[activity] = holder
    }

    fun addWindow(activity: Activity?, config: SubWindow?) {
        getWindowHolder(activity)?.add(config)
    }

    fun removeWindow(activity: Activity?, config: SubWindow?) {
        getWindowHolder(activity)?.remove(config)
    }

    fun hasWindow(activity: Activity?, windowName: String): Boolean {
        // Comparing with true turns a missing holder into false.
        return getWindowHolder(activity)?.contains(windowName) == true
    }

    /**
     * 挂载到 Application 的 Activity 生命周期回调
     */
    fun attachTo(application: Application, config: SubWindowConfig) {
        Logger2.log("SubWindowReport", "attachTo: ${config.describe()}")
        // Each call registers a new callback object, so calling attachTo twice registers two.
        application.registerActivityLifecycleCallbacks(SubWindowLifecycleCallbacks(this, config))
    }
}
