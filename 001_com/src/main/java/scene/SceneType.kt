package scene

/** A push-permission scene by its key in the settings. */
data class SceneType(val rawValue: String)

/** A push-permission scene as the reports name it. */
interface SceneKey {
    val value: String
}
