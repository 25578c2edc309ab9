/*
 * Maps names to plugin factories under the object's lock. create only looks a factory up and gives
 * null for an unknown name; put replaces any earlier entry.
 */
package plugin

/** The factories of the registered plugins, by name. */
object PluginFactoryHolder {
    fun interface Factory {
        fun create(context: PluginContext): ObnoRixPlugin?
    }

    private val factories = HashMap<String, Factory>()

    @JvmStatic
    @Synchronized
    fun put(name: String, factory: Factory) {
        factories[name] = factory
    }

    @JvmStatic
    @Synchronized
    fun create(name: String): Factory? = factories[name]
}
