package sparkhost

import sparkapi.HostService

/** The app's host service for Spark pages. */
class DefaultHostService : HostService
