package strategy

import scene.SceneKeys

/** Something that happened in a push-permission scene, with where it came from (a `popup` source). */
data class PushEvent(val scene: SceneKeys, val source: Any? = null)

/** One scene's push-permission strategy: it hears its events, judges them and shows its dialog. */
interface Strategy {
    val scene: SceneKeys

    /** Starts listening: events go to [onEventCallback]; [onBlockEventCallback] answers whether it took one. */
    fun register(onEventCallback: (PushEvent) -> Unit, onBlockEventCallback: (PushEvent) -> Boolean)

    fun unregister()

    fun evaluate(event: PushEvent): Boolean

    fun execute(event: PushEvent)

    /** Whether the strategy took an event that the app passed down its chain. */
    fun handle(event: Any): Boolean
}
