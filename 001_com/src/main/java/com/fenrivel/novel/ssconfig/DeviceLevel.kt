package com.fenrivel.novel.ssconfig

/**
 * The device's class by its overall score; UNKNOWN while there is no score.
 */
enum class DeviceLevel {
    UNKNOWN,
    LOW,
    MEDIUM,
    HIGH,
}
