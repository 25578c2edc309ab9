package plugin

/** A plugin that a session runs: its task timing and, for windowed sessions, its adapter. */
interface ObnoRixPlugin {
    fun name(): String
    fun adapter(): PluginAdapter?
    fun startType(): StartType
    fun interval(): Long
    fun initialDelay(): Long
}
