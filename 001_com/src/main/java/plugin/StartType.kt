package plugin

/** How a plugin's task runs in continuous mode: repeatedly or once. */
enum class StartType { PERIODIC, ONCE }
