/*
 * Base application whose subclasses supply config values, debug mode, feature flags and text
 * sizing, while the companion exposes the single application instance under many names.
 */
package com.fenrivel.baselib.base

import common2.ActivityStackManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import com.fenrivel.baselib.sync.AppContextDelegator

abstract class BaseApplication: Application() {

    /**
     * The default is returned as the same type T the caller asks for.
     */
    abstract fun <T> getConfigValue(name: String, defaultValue: T): T

    abstract fun isDebugMode(): Boolean

    abstract fun hasFeature(name: String): Boolean

    abstract fun applyTextSize(textView: TextView, textSizeFactor: Int, textSizePx: Int)

    abstract fun getTextScale(): Float

    override fun startActivity(intent: Intent?, options: Bundle?) {
        // A null intent is not started, but the shared result-pending flag is set either way,
        // which makes AbsActivity.finish skip exit interception.
        if (intent != null) {
            super.startActivity(intent, options)
        }
        AbsActivity.setActivityResultPending(true)
    }

    /**
     * With the default null, handleExitInterception never intercepts.
     */
    open fun getAppConfig(): ActivityStackManager? = null

    fun getActivityStackManager(): ActivityStackManager? = getAppConfig()

    fun setTextSize(textView: TextView, fontSize: Int) {
        // -1 is passed as the pixel size alongside the given factor.
        applyTextSize(textView, fontSize, -1)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set after super.attachBaseContext; volatile, so other threads see it.
        ATTACHED = true
    }

    companion object {

        /**
         * Resolved once on first access; each accessor below returns this same instance.
         */
        val instance: BaseApplication by lazy {
            AppContextDelegator.application
        }

        @Volatile
        var ATTACHED: Boolean = false
            private set
        /**
         * Read once, when the companion is first initialised.
         */
        val LAUNCH_TIME = SystemClock.elapsedRealtime()

        fun getApplication(): BaseApplication {
            return instance
        }

        val context: Context get() = instance

        fun getAppContext(): Context = instance

        fun appContext(): Context = instance

        val app: BaseApplication get() = instance

        @JvmName("obtainContext")
        fun getContext(): Context = instance

        fun getInstanceLazy(): BaseApplication = instance

        @get:JvmName("instanceLazyValue")
        val instanceLazy: BaseApplication get() = instance

        @JvmName("obtainInstance")
        fun getInstance(): BaseApplication = instance
    }
}
