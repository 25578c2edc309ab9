package com.fenrivel.novel.launch.api.business

import android.content.Context
import app.network.response.Logger2
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsBusinessTask
import com.fenrivel.novel.rpc.model.ConfigData
import java.util.concurrent.CopyOnWriteArrayList
import launchconfig.LaunchConfigCallback

/**
 * Starts the business modules once the user has passed the age gate, and again when the app's language changes.
 */
object BusinessInitHelper : IBusinessInitHelper {
    private const val PREFS = "business_init"
    private const val KEY_ACTIVATED = "user_activated"
    private val tasks = CopyOnWriteArrayList<AbsBusinessTask>()

    /** Whether the user confirmed the age gate on this device. */
    fun hasAgeGateConfirmedFizzo(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVATED, false)

    /** The age gate stands in this launch until the user has confirmed it. */
    override fun isAgeGateEnabled(): Boolean = !hasAgeGateConfirmedFizzo(AppContextDelegator.application)

    /** The business modules may start once the user has passed the age gate. */
    fun isInitAllowed(): Boolean = !isAgeGateEnabled()

    private val launchConfigCallbacks = CopyOnWriteArrayList<LaunchConfigCallback>()

    @Volatile private var launchConfigData: ConfigData? = null

    /** A callback that registers after the launch config arrived gets it at once. */
    fun registerLaunchConfigDataCallback(callback: LaunchConfigCallback) {
        launchConfigCallbacks += callback
        launchConfigData?.let(callback::onLaunchConfigDataCallback)
    }

    /** The launch config arrived: each registered callback gets it. */
    fun onLaunchConfigData(configData: ConfigData) {
        launchConfigData = configData
        launchConfigCallbacks.forEach { it.onLaunchConfigDataCallback(configData) }
    }

    /** The user passed the age gate on this device. */
    fun setUserActivated() {
        AppContextDelegator.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVATED, true).apply()
    }

    fun register(task: AbsBusinessTask) {
        tasks += task
    }

    /** The user's profile is on the server (source says which write): the business modules start. */
    fun initBusiness(source: String) {
        Logger2.i("BusinessInitHelper", "initBusiness from %s, %d tasks", source, tasks.size)
        tasks.forEach { it.launch() }
    }

    /** A profile write failed: the business modules wait for the next one. */
    fun onProfileFailed() = Logger2.w("BusinessInitHelper", "profile write failed, business init waits")

    /** Runs the business modules' tasks again, as after a language change. */
    fun reinitialize() {
        Logger2.i("BusinessInitHelper", "reinitialize %d tasks", tasks.size)
        tasks.forEach { it.launch() }
    }
}
