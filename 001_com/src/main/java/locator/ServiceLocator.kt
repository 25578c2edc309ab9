package locator

/** The feature lookup, under the names that the age gate uses. */
typealias ServiceLocator = servicelocator.ServiceLocator

typealias ServiceLocator2 = servicelocator.ServiceLocator2

object ServiceLocatorHolder {
    val instance: servicelocator.ServiceLocator get() = servicelocator.ServiceLocator
}
