package lockad

/** The player's episode views, as the lock API names them. */
typealias LockAdListener = serieshelper.ViewHolderHelper
