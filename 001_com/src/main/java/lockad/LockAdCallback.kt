package lockad

/** The player's immersive mode, as the lock API names it. */
typealias LockAdCallback = serieshelper.ImmersiveHelper
