package config

import plugin.PluginFactoryHolder

/** The plugin names that have registered a factory, in registration order. */
object PluginRegistry {
    private val names = LinkedHashSet<String>()

    @JvmStatic
    @Synchronized
    fun register(name: String, factory: PluginFactoryHolder.Factory) {
        names.add(name)
        PluginFactoryHolder.put(name, factory)
    }

    @JvmStatic
    @Synchronized
    fun allNames(): List<String> = names.toList()
}
