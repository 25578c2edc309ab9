package lockad

/** The player's reward tasks, as the lock API names them. */
typealias LockAdTracker = serieshelper.PolarisHelper
