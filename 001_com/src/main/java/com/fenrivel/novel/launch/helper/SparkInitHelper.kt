/*
 * Initializes Fresco and then the Spark runtime. Spark receives a dependency object whose runtime
 * info is this helper's lazily created BridgeInfoProvider. Its host service is a new
 * DefaultHostService each time one is requested. The provider reads idlXbridges back from this
 * instance, so the four classes listed below make up the bridge list Spark sees.
 */
package com.fenrivel.novel.launch.helper

import xbridge.AppBridgeMethod
import xbridge.HostBridgeMethod
import xbridge.NativeBridgeMethod
import xbridge.SparkBridgeMethod
import spark.SparkInitializer
import android.app.Application
import app.fresco.init.FrescoInitializer
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.fenrivel.novel.hybrid.spark.i.ISparkInitHelper
import sparkapi.HostService
import sparkapi.RuntimeInfoProvider
import sparkapi.SparkDepend
import sparkhost.DefaultHostService

class SparkInitHelper : ISparkInitHelper {
    /**
     * Created on the first provideRuntimeInfo call and then reused. It is given this helper so it
     * can read idlXbridges.
     */
    private val runtimeInfoProvider: RuntimeInfoProvider by lazy { BridgeInfoProvider(this) }

    override fun init(application: Application) {
        FrescoInitializer.init(application)

        SparkInitializer.initSpark(
            application,
            object : SparkDepend {
                override fun provideRuntimeInfo(): RuntimeInfoProvider = runtimeInfoProvider

                override fun provideHostService(): HostService = DefaultHostService()
            }
        )
    }

    /**
     * This list is initialized when the helper is constructed, so it is already set before init or
     * the provider reads it.
     */
    internal val idlXbridges: List<Class<out IDLXBridgeMethod>> =
        listOf(
            SparkBridgeMethod::class.java,
            HostBridgeMethod::class.java,
            NativeBridgeMethod::class.java,
            AppBridgeMethod::class.java,
        )

}
