package locale

import android.os.LocaleList

/**
 * The language of the device's first locale.
 */
class DeviceLanguage private constructor() {
    fun getLanguage(): String = LocaleList.getDefault()[0].language

    companion object {
        private val sInstance by lazy { DeviceLanguage() }

        @JvmStatic
        fun getInstance(): DeviceLanguage = sInstance
    }
}
