package region

import com.fenrivel.baselib.app.SingleAppContext

/**
 * The region that the app runs in, as the launch determined it.
 */
class RegionManager private constructor() {
    fun getRegionCode(): String? = SingleAppContext.clientRegionCode

    /** The region code, empty until the launch has settled on one. */
    fun getRegion(): String = getRegionCode() ?: ""

    fun getCurrentRegion(): String = getRegion()

    companion object {
        private val sInstance by lazy { RegionManager() }

        @JvmStatic
        fun getInstance(): RegionManager = sInstance

        val instance: RegionManager
            @JvmName("instance") get() = sInstance
    }
}
