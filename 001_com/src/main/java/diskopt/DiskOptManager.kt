package diskopt

import appcontext.AppContextHolder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Disk optimisation at start: cache files that were not touched for a week are deleted, and the cache
 * directories that this leaves empty.
 */
class DiskOptManager private constructor() {
    @Volatile
    private var done = false

    @Synchronized
    fun init() {
        if (done) return
        done = true
        val context = AppContextHolder.appContext
        val before = System.currentTimeMillis() - MAX_AGE_MS
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { trim(it, before) }
    }

    private fun trim(dir: File, before: Long) {
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                trim(file, before)
                if (file.list()?.isEmpty() == true) file.delete()
            } else if (file.lastModified() < before) {
                file.delete()
            }
        }
    }

    companion object {
        private val MAX_AGE_MS = TimeUnit.DAYS.toMillis(7)
        private val instance = DiskOptManager()

        fun getInstance(): DiskOptManager = instance
    }
}
