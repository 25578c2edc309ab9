package com.fenrivel.baselib.http

import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Runs one HTTP request and gives back the response body.
 */
object HttpExecutor {
    private val client = OkHttpClient()

    /** A "post" sends [body] as a form, anything else is a GET with [query]; a failed status throws. */
    @JvmStatic
    fun execute(
        url: String?,
        method: String,
        headers: Map<String, String>?,
        query: Map<String, String>?,
        body: MutableMap<String, String>?,
        followRedirects: Boolean,
    ): String {
        val target = requireNotNull(url) { "no url" }.toHttpUrl().newBuilder()
        query?.forEach { (k, v) -> target.addQueryParameter(k, v) }
        val request = Request.Builder().url(target.build()).headers((headers ?: emptyMap()).toHeaders())
        if (method.equals("post", ignoreCase = true)) {
            val form = FormBody.Builder()
            body?.forEach { (k, v) -> form.add(k, v) }
            request.post(form.build())
        }
        client.newBuilder().followRedirects(followRedirects).build().newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            return response.body?.string().orEmpty()
        }
    }
}
