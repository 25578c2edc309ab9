package config

/** Whether plugin sessions run continuously or in fixed windows that the scheduler opens and closes. */
enum class WindowMode { CONTINUOUS, WINDOWED_FIXED_DEPARTURE }
