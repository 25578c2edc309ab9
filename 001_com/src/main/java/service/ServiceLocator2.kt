package service

/** The feature lookups under the names that the launch tasks import. */
typealias ServiceLocator2 = servicelocator.ServiceLocator2
typealias ServiceLocator = servicelocator.ServiceLocator
