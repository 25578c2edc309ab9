package bytebenchconfig

import android.content.Context

/** What the device benchmark needs to know about the app and where it keeps its data. */
class BytebenchConfig private constructor(b: Builder) {
    val appName = b.appName
    val aid = b.aid
    val deviceId = b.deviceId
    val version = b.version
    val updateVersionCode = b.updateVersionCode
    val host = b.host
    val deviceModel = b.deviceModel
    val dataPath = b.dataPath
    val context = b.context
    val debug = b.debug

    class Builder {
        internal var appName: String? = null
        internal var aid = 0
        internal var deviceId: String? = null
        internal var version: String? = null
        internal var updateVersionCode = 0L
        internal var host: String? = null
        internal var deviceModel: String? = null
        internal var dataPath: String? = null
        internal var context: Context? = null
        internal var debug = false

        fun appName(value: String?) = apply { appName = value }
        fun aid(value: Int) = apply { aid = value }
        fun deviceId(value: String?) = apply { deviceId = value }
        fun version(value: String?) = apply { version = value }
        fun updateVersionCode(value: Long) = apply { updateVersionCode = value }
        fun host(value: String) = apply { host = value }
        fun deviceModel(value: String) = apply { deviceModel = value }
        fun dataPath(value: String) = apply { dataPath = value }
        fun context(value: Context) = apply { context = value }
        fun debug(value: Boolean) = apply { debug = value }
        fun build() = BytebenchConfig(this)
    }
}
