package session

/** A session's name and whether it may start at all. */
class SessionConfig(val name: String, val enabled: Boolean)
