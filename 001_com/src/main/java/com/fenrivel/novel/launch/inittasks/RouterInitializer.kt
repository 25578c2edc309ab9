/*
 * Startup task that configures SmartRouter. It installs an error listener with an empty body
 * before init, initializes the router, sets the base URL and extra schemes, sets debug mode from
 * the app's debug state, adds RouterInterceptor and registers PluginCallback. PluginCallback
 * supplies at most one plugin, and its loadPlugin has an empty body.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import appservice.UrlBuilder
import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.listener.error.ErrorListener
import com.bytedance.router.listener.error.ErrorType
import com.bytedance.router.plugin.Plugin
import com.bytedance.router.plugin.SupportPluginCallback
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.ensure.DebugConfig
import routing.RouterInterceptor

class RouterInitializer : AbsInitTask() {
    companion object {
        private val NoOpErrorListener = object : ErrorListener {
            override fun onError(type: ErrorType, intent: RouteIntent, e: Exception) {}
        }
    }

    override fun doInitialize(application: Application) {
        // 忽略路由error
        SmartRouter.setOnErrorListener(NoOpErrorListener)
        SmartRouter.init(application)
        // Uses the base URL from UrlBuilder and lists http, https and sslocal as further schemes.
        SmartRouter
            .configRouter(UrlBuilder.buildBaseUrl())
            .withOtherSchemes(
                arrayOf(
                    "http",
                    "https",
                    "sslocal"
                )
            )
        SmartRouter.setDebug(DebugUtils.isDebugMode(application))

        SmartRouter.addInterceptor(RouterInterceptor())

        SmartRouter.setSupportPluginCallback(PluginCallback())
    }

    class PluginCallback : SupportPluginCallback {

        override fun initPlugins(): MutableList<Plugin> {
            // A single plugin named Debug with pattern ^//.* is added only when DebugConfig
            // enables it. Otherwise an empty list is returned, never null.
            val debugPlugin = if (DebugConfig.isDebugPluginEnabled()) Plugin("Debug", "", "^//.*"
            ) else null
            return ArrayList<Plugin>().also {
                debugPlugin?.let { plugin -> it.add(plugin) }
            }
        }

        override fun loadPlugin(
            plugin: Plugin,
            pluginUrl: String?
        ) {
            //do nothing
        }
    }
}
