package app.device

/**
 * The device and install ids that the analytics SDK registered for this install.
 */
data class DeviceIdInfo(val deviceId: String, val installId: String)
