package region

import com.fenrivel.baselib.app.SingleAppContext

/**
 * The region that the app runs in, as the launch determined it.
 */
class RegionManager private constructor() {
    fun getRegionCode(): String? = SingleAppContext.clientRegionCode

    companion object {
        private val sInstance by lazy { RegionManager() }

        @JvmStatic
        fun getInstance(): RegionManager = sInstance
    }
}
