package scene

/** A push-permission scene by its key in the settings. */
data class SceneType(val rawValue: String)

/** A push-permission scene as the reports name it. */
interface SceneKey {
    val value: String
}

/** A push-permission scene's key, as the strategies and the engine index them. */
data class SceneKeys(override val value: String) : SceneKey
