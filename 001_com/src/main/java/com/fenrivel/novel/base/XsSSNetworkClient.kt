package com.fenrivel.novel.base

import com.bytedance.common.utility.NetworkClient
import com.ss.android.common.applog.NetUtil
import netinit.NetworkCallbacks
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The app's default network client: a GET with the common params, through OkHttp; the bytes received are
 * reported to the traffic listener.
 */
class XsSSNetworkClient : NetworkClient() {
    private val client = OkHttpClient()

    override fun get(url: String): String {
        val fullUrl = NetUtil.addCommonParams(url)
        client.newCall(Request.Builder().url(fullUrl).build()).execute().use { response ->
            val body = response.body?.string() ?: ""
            NetworkCallbacks.getInstance().onTraffic(fullUrl, body.toByteArray().size.toLong())
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code} for $fullUrl")
            return body
        }
    }
}
