package monitormodel

/**
 * Whether a fluency monitor context records anything.
 */
data class MonitorConfig2(val enabled: Boolean)
