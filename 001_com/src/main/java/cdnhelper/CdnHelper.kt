/*
 * Builds CDN image URLs from a remote-config prefix, keeps downloaded files in a disk cache and
 * decodes them into views. fetch is the shared path: preloadToDiskCache and load both call it on a
 * two-thread pool, so once a URL's file exists later reads skip the network. load decodes off the
 * main thread, then posts the bitmap and the callback to the main looper; a missing URL is
 * reported at once on the caller's thread instead.
 */
package cdnhelper

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.ssconfig.SsConfigManager
import imagecallback.ImageLoadCallback
import imageparams.ImageParams
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * The app's CDN images: a file's URL under the CDN prefix (setting cdn_img_prefix), a disk cache in the app's
 * cache dir, and loading into a view off the main thread.
 */
object CdnHelper {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getCdnImageUrl(cdnFileName: String): String? {
        val prefix = SsConfigManager.getAbValue("cdn_img_prefix", "") ?: ""
        // An empty prefix yields null; trimEnd keeps a single slash between the parts, e.g. prefix
        // "p/" and name "a.png" give "p/a.png".
        return if (prefix.isEmpty()) null else prefix.trimEnd('/') + "/" + cdnFileName
    }

    /**
     * The name is the URL's hash in hex plus the URL's length, so two URLs share a file only if
     * both values match.
     */
    private fun cacheFile(url: String): File =
        File(File(BaseApplication.context.cacheDir, "cdn_img"), Integer.toHexString(url.hashCode()) + "_" + url.length)

    /** The image's bytes: from the disk cache, else downloaded into it. */
    @Throws(IOException::class)
    private fun fetch(url: String): File {
        val file = cacheFile(url)
        if (file.isFile) return file
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code} for $url")
            file.parentFile?.mkdirs()
            // Writing to a .tmp file and renaming it afterwards keeps a half-written download from
            // being found by the isFile check above.
            val tmp = File(file.path + ".tmp")
            tmp.writeBytes(body.bytes())
            tmp.renameTo(file)
        }
        return file
    }

    @JvmStatic
    fun preloadToDiskCache(urls: List<String>) {
        // Errors are swallowed here, since this call only warms the cache and has no callback.
        urls.forEach { url -> executor.execute { runCatching { fetch(url) } } }
    }

    @JvmStatic
    fun load(view: SimpleDraweeView?, url: String?, config: ImageParams.Config?, callback: ImageLoadCallback<ImageInfo>?) {
        if (url.isNullOrEmpty()) {
            callback?.onFailure(IllegalArgumentException("no url"))
            return
        }
        executor.execute {
            try {
                val file = fetch(url)
                val options = BitmapFactory.Options()
                if (config != null && config.width > 0 && config.height > 0) {
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(file.path, options)
                    // The sample size is the smaller of the two whole-number ratios, at least 1;
                    // e.g. a 1000x800 image for a 300x300 target gives min(3, 2) = 2.
                    options.inSampleSize = maxOf(1, minOf(options.outWidth / config.width, options.outHeight / config.height))
                    options.inJustDecodeBounds = false
                }
                val bitmap = BitmapFactory.decodeFile(file.path, options) ?: throw IOException("not an image: $url")
                mainHandler.post {
                    view?.setImageBitmap(bitmap)
                    callback?.onSuccess(ImageInfo(bitmap.width, bitmap.height))
                }
            } catch (e: Exception) {
                mainHandler.post { callback?.onFailure(e) }
            }
        }
    }
}
