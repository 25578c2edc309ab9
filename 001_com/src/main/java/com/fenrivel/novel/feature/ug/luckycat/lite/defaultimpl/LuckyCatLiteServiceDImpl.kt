/*
 * Fallback implementation that reports the lite service as off, not initialized and not in debug
 * mode, with zero delay, zero start time and status -1. It supplies no interceptor or config and
 * opens no URIs. Only two methods act: markFirstColdStart flags the first cold start on the app
 * widget manager, and showWidget asks the desktop widget service to try showing the single-book
 * widget.
 */
package com.fenrivel.novel.feature.ug.luckycat.lite.defaultimpl

import app.boost.listener.BoostStateListener

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri

import com.bytedance.rpc.callback.RpcInterceptor
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.IDesktopWidgetService
import com.fenrivel.novel.feature.ug.luckycat.lite.ILuckyCatLiteService

import jsbridge.JsBridge

import org.json.JSONObject

class LuckyCatLiteServiceDImpl : ILuckyCatLiteService {

    override fun getRpcInterceptorPair(): Pair<RpcInterceptor, Class<*>?>? {
        return null
    }

    override fun handleActivity(activity: Activity) {
    }

    override fun getConfigJson(): JSONObject? {
    return null
    }

    /**
     * A new no-op bridge is built on each call.
     */
    override fun createJsBridge(): JsBridge {
        return LuckyCatLiteServiceDImplNoopBridge()
    }

    override fun getStartTime(): Long {
        return 0
    }

    override fun getStatusCode(): Int {
        return -1
    }

    override fun markFirstColdStart() {
        IAppWidgetMgr.getInstance().setFirstColdStart(true)
    }

    override fun shouldOpenUri(context: Context, uri: Uri): Boolean {
        return false
    }

    override fun showWidget(activity: Activity) {
        IDesktopWidgetService.getInstance().tryShowSingleBookWidget()
    }

    /**
     * The body is empty, so isInit keeps returning false even after init has run.
     */
    @Synchronized
    override fun init(application: Application) {
    }

    override fun getDelayMillis(): Long {
        return 0L
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun setLogLevel(logLevel: Int) {
    }

    override fun isInit(): Boolean {
        return false
    }

    override fun addListener(listener: BoostStateListener) {
    }

    override fun removeListener(listener: BoostStateListener) {
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    companion object {

    }
}
