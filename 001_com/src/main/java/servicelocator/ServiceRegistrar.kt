package servicelocator

/**
 * Registers feature interfaces with ServiceLocator; found through META-INF/services.
 */
interface ServiceRegistrar {
    @Throws(ClassNotFoundException::class)
    fun register()
}
