package lockstatus

/** The newest short-drama lock session. */
typealias TopSessionInfo = session.SeriesSession
