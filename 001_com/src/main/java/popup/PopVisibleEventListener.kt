package popup

import com.fenrivel.baselib.sync.AppContextDelegator
import java.io.File

/**
 * Resets the app's local data: every shared-preferences file and the cache.
 */
object PopVisibleEventListener {
    fun onVisible() {
        val context = AppContextDelegator.baseContext
        File(context.dataDir, "shared_prefs").listFiles()?.forEach {
            context.getSharedPreferences(it.name.removeSuffix(".xml"), 0).edit().clear().commit()
        }
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
