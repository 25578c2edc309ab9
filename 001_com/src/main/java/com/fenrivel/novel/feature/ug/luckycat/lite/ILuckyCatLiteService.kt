/*
 * Defines the lite service that the app queries for enablement, setup and status, and hands
 * activities and URIs to. The app also asks it for an RPC interceptor, config JSON and JsBridge
 * instances, and registers and removes boost state listeners through it.
 */
package com.fenrivel.novel.feature.ug.luckycat.lite

import app.boost.listener.BoostStateListener

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri

import com.bytedance.rpc.callback.RpcInterceptor

import featurebase.IFeature

import jsbridge.JsBridge

import org.json.JSONObject

interface ILuckyCatLiteService : IFeature {

    fun getDelayMillis(): Long
    fun isEnabled(): Boolean
    fun isDebugMode(): Boolean

    fun showWidget(activity: Activity)

    /**
     * These defaults, 0 here and null below, let implementations leave the two methods out.
     */
    fun getVersionCode(): Int = 0
    fun getExtraData(): Any? = null

    /** 1 turns Spark's image optimisation on; 0 where no service says otherwise. */
    fun getSparkImageOpt(): Int = 0

    fun init(application: Application)
    fun isInit(): Boolean
    fun setLogLevel(logLevel: Int)

    /**
     * Null means no interceptor; otherwise the second element of the pair may still be null.
     */
    fun getRpcInterceptorPair(): Pair<RpcInterceptor, Class<*>?>?

    fun getConfigJson(): JSONObject?

    fun handleActivity(activity: Activity)

    fun markFirstColdStart()

    fun shouldOpenUri(context: Context, uri: Uri): Boolean

    fun addListener(listener: BoostStateListener)
    fun removeListener(listener: BoostStateListener)

    fun getStartTime(): Long
    fun getStatusCode(): Int

    fun createJsBridge(): JsBridge
}
