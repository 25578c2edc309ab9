package plugin

/** The part of a plugin that a windowed session starts when its window opens and stops when it closes. */
interface PluginAdapter {
    fun name(): String
    fun onStart()
    fun onStop()
}
