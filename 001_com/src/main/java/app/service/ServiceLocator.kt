package app.service

/** The feature lookup, under the name that the download init task uses. */
typealias ServiceLocator = servicelocator.ServiceLocator
