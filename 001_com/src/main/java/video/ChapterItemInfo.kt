package video

import android.app.Application
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import media.MediaLoader

/**
 * The video data loader's setup: its cache folders under the app's cache and the listeners told of
 * its events. There is no video engine here, so the loader itself sends no events.
 */
object ChapterItemInfo {
    private var cacheRoot: File? = null
    private val listeners = CopyOnWriteArraySet<MediaLoader.Listener>()
    var isDebug = false
        private set

    fun tryInit(context: Application) {
        if (cacheRoot == null) {
            cacheRoot = context.cacheDir
        }
    }

    private fun dir(name: String): String? = cacheRoot?.let { File(it, name).apply { mkdirs() }.absolutePath }

    fun getTalveTixCoverVideoCacheDir(): String? = dir("talvetix_cover_video")

    fun getColdStartVideoCacheDir(): String? = dir("cold_start_video")

    fun addLoaderListener(listener: MediaLoader.Listener) {
        listeners.add(listener)
    }

    fun removeLoaderListener(listener: MediaLoader.Listener) {
        listeners.remove(listener)
    }

    fun initDataLoaderListener(debug: Boolean) {
        isDebug = debug
    }
}
