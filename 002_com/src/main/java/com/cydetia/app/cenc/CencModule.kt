package com.cydetia.app.cenc

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import okhttp3.OkHttpClient

/**
 * Opens a CENC preview source as an FFmpegKit input: JS passes the returned input to FFmpeg and
 * closes it when the preview ends.
 */
class CencModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    private val transport = OkHttpClient()
    private val inputs = ConcurrentHashMap<String, CencPreviewInput>()

    override fun getName(): String = "CydetiaCencPreview"

    @ReactMethod
    fun open(url: String, expiresAtMs: Double, promise: Promise) {
        val input = try {
            CencPreviewInput(reactApplicationContext, transport, url, expiresAtMs.toLong())
        } catch (e: Exception) {
            promise.reject("cenc_input_unavailable", e.message)
            return
        }
        // FFmpegKit gives no input when the descriptor cannot be opened.
        val ffmpegInput = runCatching { input.ffmpegInput() }.getOrNull()
        if (ffmpegInput == null) {
            input.close()
            promise.reject("cenc_input_unavailable", "The CENC input could not be opened")
            return
        }
        val id = UUID.randomUUID().toString()
        inputs[id] = input
        promise.resolve(Arguments.makeNativeMap(mapOf("id" to id, "input" to ffmpegInput)))
    }

    @ReactMethod
    fun cancel(id: String, promise: Promise) {
        inputs[id]?.cancel()
        promise.resolve(inputs.containsKey(id))
    }

    /** Resolves whether the source failed, which tells a transport failure from a bad file. */
    @ReactMethod
    fun close(id: String, promise: Promise) {
        val input = inputs.remove(id) ?: return promise.resolve(null)
        input.close()
        promise.resolve(input.transportFailed)
    }

    override fun invalidate() {
        inputs.values.forEach { it.close() }
        inputs.clear()
        super.invalidate()
    }
}
