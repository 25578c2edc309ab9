package encrypt.sdk.core.api.context

/**
 * The encryption context of the back-flow requests ("EncryptContext" in the logs): the device and user that the
 * requests are made for, as EncryptInitializer hands them on.
 */
object BackFlowSource {
    @Volatile
    var deviceId: String? = null
        private set

    @Volatile
    var userId: String? = null
        private set

    @JvmStatic
    fun updateDeviceInfo(deviceId: String, userId: String) {
        this.deviceId = deviceId
        this.userId = userId
    }
}
