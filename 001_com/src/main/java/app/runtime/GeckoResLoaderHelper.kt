/*
 * Answers whether lottie resources exist, either in a Gecko bundle under drama_lottie/ served by a
 * lazily created GeckoResLoader, or in the APK assets. startInitCheck switches between two modes.
 * With true, it marks the helper initialized and schedules one deferred background check. With
 * false, it clears the shared allow and cached lists and submits an immediate check task. Asset
 * queries then read those lists before initialization, or per-name caches in AssetCaches
 * afterwards, filled on demand from AssetManager. The flag is volatile, so other threads see the
 * change.
 */
package app.runtime

import android.content.res.AssetManager
import app.network.response.LogWrapper
import com.bytedance.common.utility.StringUtils
import com.bytedance.forest.utils.LoaderUtils
import com.bytedance.geckox.loader.GeckoResLoader
import com.fenrivel.baselib.base.BaseApplication
import gecko.GeckoEnv
import java.io.IOException
import java.io.InputStream
import startup.PreloadManager
import startup.WarmupPhase
import threading.TaskScheduler

object GeckoResLoaderHelper {
    @Volatile
    var initialized = false

    private val geckoLoaderLazy: Lazy<GeckoResLoader> = lazy {
        GeckoResLoader(BaseApplication.context, GeckoEnv.getAccessKey())
    }

    fun getResLoader(): GeckoResLoader {
        return getGeckoLoader()
    }

    fun getGeckoLoader(): GeckoResLoader {
        return geckoLoaderLazy.value
    }

    fun startInitCheck(condition: Boolean) {
        if (condition) {
            initialized = true
            // compareAndSet lets the deferred check be scheduled only once, even across repeated
            // or concurrent calls; initialized is still set on every call.
            if (AssetCaches.initScheduled().compareAndSet(false, true)) {
                LogWrapper.i("GeckoResLoaderHelper", "deferredInitCheck scheduled")
                // Runs after a 400 ms delay in the background warmup phase, then passes its
                // completion callback to DeferredCheckTask on the shared executor.
                PreloadManager.schedule(
                    PreloadManager.defaultExecutor(),
                    "gecko_resource_check",
                    phase = WarmupPhase.BACKGROUND_WARMUP,
                    delayMillis = 400
                ) { completion ->
                    TaskScheduler.getExecutor().submit(DeferredCheckTask("GeckoLottieResDeferredCheck", completion))
                }
            }
            return
        }
        LogWrapper.i("GeckoResLoaderHelper", "startInitCheck")
        // Until the lists are refilled, both allow checks return false for any non-empty name
        // while initialized is false.
        AssetListStore.cachedList().clear()
        AssetListStore.allowList().clear()

        TaskScheduler.getExecutor().submit(InitCheckTask("GeckoLottieResInitCheck"))
    }

    // True when both the asset path and its downloaded bundle path are present
    fun shouldUseFallback(assetName: String?): Boolean {
        if (StringUtils.isEmpty(assetName)) {
            return false
        }
        // toLottieAssetPath always yields a non-empty string, so getBundlePathOrEmpty decides the
        // result.
        return LoaderUtils.isNotNullOrEmpty(toLottieAssetPath(assetName ?: "")) &&
            LoaderUtils.isNotNullOrEmpty(getBundlePathOrEmpty(assetName ?: ""))
    }

    fun getBundlePathOrEmpty(assetName: String): String {
        // Any throwable from the loader, including its lazy creation, turns into an empty path,
        // which callers treat as a missing bundle.
        return try {
            val lottieAssetName = "${"drama_lottie"}/$assetName"
            if (!getGeckoLoader().exist(lottieAssetName)) {
                ""
            } else {
                getGeckoLoader().getBundlePath(lottieAssetName) ?: ""
            }
        } catch (e: Throwable) {
            ""
        }
    }

    /** Whether the Gecko bundle holds the resource. */
    fun isResourceReady(assetName: String): Boolean = getBundlePathOrEmpty(assetName).isNotEmpty()

    fun toLottieAssetPath(assetName: String): String {
        return "drama_lottie/$assetName"
    }

    fun isAssetAllowed(assetName: String?): Boolean {
        if (StringUtils.isEmpty(assetName)) {
            return true
        }
        // After initialization, a name is allowed when AssetManager lists entries under it, cached
        // per name. Before that, it must be in the allow list.
        if (initialized && assetName != null) {
            return isAssetListedCached(assetName)
        }
        return AssetListStore.allowList().contains(assetName)
    }

    fun isAssetAllowedInternal(assetName: String?): Boolean {
        if (StringUtils.isEmpty(assetName)) {
            return true
        }
        // After initialization, a name counts when it opens as a single asset file. Before that,
        // the cached list decides.
        if (initialized && assetName != null) {
            return hasAssetCached(assetName)
        }
        return AssetListStore.cachedList().contains(assetName)
    }

    private fun isAssetListedCached(assetName: String): Boolean {
        val cached = AssetCaches.listedCache()[assetName]
        if (cached != null) {
            return cached
        }

        val listed = hasAssetFiles(assetName)
        // If another call stored a value first, putIfAbsent returns that value, so every caller
        // matches the cache.
        return AssetCaches.listedCache().putIfAbsent(assetName, listed) ?: listed
    }

    private fun hasAssetCached(assetName: String): Boolean {
        val cached = AssetCaches.assetCache()[assetName]
        if (cached != null) {
            return cached
        }

        val exists = assetExists(assetName)
        return AssetCaches.assetCache().putIfAbsent(assetName, exists) ?: exists
    }

    private fun hasAssetFiles(assetName: String): Boolean {
        val assetManager: AssetManager = BaseApplication.context.assets
        return try {
            // list() gives an empty array for a plain file or a missing path, so only directories
            // with contents count.
            val files = assetManager.list(assetName)
            !files.isNullOrEmpty()
        } catch (e: IOException) {
            val message = e.message
            LogWrapper.e("GeckoResLoaderHelper", "close stream failed, err msg: $message")
            false
        }
    }

    private fun assetExists(assetName: String): Boolean {
        val assetManager: AssetManager = BaseApplication.context.assets
        var stream: InputStream? = null
        var exists = false
        try {
            // A successful open is the whole existence test; the stream is never read, only closed
            // in finally.
            stream = assetManager.open(assetName)
            exists = true
        } catch (e: IOException) {
            return false
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    val message = e.message
                    LogWrapper.e("GeckoResLoaderHelper", "close stream failed, err msg: $message")
                }
            }
        }
        return exists
    }
}
