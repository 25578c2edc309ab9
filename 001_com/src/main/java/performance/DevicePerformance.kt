package performance

/**
 * How capable the device is.
 */
object DevicePerformance {
    enum class Level {
        LOW,
        MIDDLE,
        HIGH,
    }
}
