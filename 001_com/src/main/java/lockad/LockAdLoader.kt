package lockad

/** The player's record of locked episodes. */
typealias LockAdLoader = serieshelper.LockOperator
