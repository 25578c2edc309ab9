package launchscene

import com.fenrivel.novel.launch.api.monitor.LaunchSceneInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the launch scene once the launch report confirms it; requests made before then wait for it, later ones
 * get it at once. A new launch confirms a new scene.
 */
object LaunchSceneRegistry {
    @Volatile
    private var confirmed: LaunchSceneInfo? = null
    private val waiting = CopyOnWriteArrayList<(LaunchSceneInfo) -> Unit>()

    fun requestScene(callback: (LaunchSceneInfo) -> Unit) {
        val scene = confirmed
        if (scene != null) callback(scene) else waiting += callback
    }

    fun confirm(info: LaunchSceneInfo) {
        confirmed = info
        val callbacks = waiting.toList()
        waiting.removeAll(callbacks)
        callbacks.forEach { it(info) }
    }
}
