package config

/** The kinds of timing a plugin session uses. */
enum class TaskPeriod { PERIODIC }
