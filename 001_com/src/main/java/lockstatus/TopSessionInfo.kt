package lockstatus

/**
 * The newest short-drama lock session.
 */
interface TopSessionInfo
