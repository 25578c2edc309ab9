package app.runtime

import com.fenrivel.baselib.base.BaseApplication
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** The packaged Lottie assets as the last check listed them: the folders that hold files, and the files. */
object AssetListStore {
    private val cached: MutableSet<String> = Collections.synchronizedSet(HashSet())
    private val allowed: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** The asset files. */
    fun cachedList(): MutableSet<String> = cached

    /** The asset folders that hold files. */
    fun allowList(): MutableSet<String> = allowed

    /** Lists the assets under the Lottie folder into the two lists. */
    fun refresh() {
        val assets = BaseApplication.context.assets
        fun walk(path: String) {
            val children = runCatching { assets.list(path) }.getOrNull()
            if (children.isNullOrEmpty()) {
                cached += path
            } else {
                allowed += path
                children.forEach { walk("$path/$it") }
            }
        }
        walk(GeckoResLoaderHelper.toLottieAssetPath("").trimEnd('/'))
    }
}

/** The per-name answers once the check has run; entries never expire. */
object AssetCaches {
    private val scheduled = AtomicBoolean(false)
    private val listed = ConcurrentHashMap<String, Boolean>()
    private val assets = ConcurrentHashMap<String, Boolean>()

    fun initScheduled(): AtomicBoolean = scheduled

    fun listedCache(): ConcurrentHashMap<String, Boolean> = listed

    fun assetCache(): ConcurrentHashMap<String, Boolean> = assets
}

/** Lists the packaged Lottie assets. */
class InitCheckTask(private val name: String) : Runnable {
    override fun run() {
        AssetListStore.refresh()
    }
}

/** Lists the packaged Lottie assets later, then tells the warmup that it is done. */
class DeferredCheckTask(private val name: String, private val completion: () -> Unit) : Runnable {
    override fun run() {
        AssetListStore.refresh()
        completion()
    }
}
