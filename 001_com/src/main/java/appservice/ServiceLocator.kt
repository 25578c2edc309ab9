package appservice

/** The feature lookup under the name that the launch tasks import. */
typealias ServiceLocator = servicelocator.ServiceLocator
