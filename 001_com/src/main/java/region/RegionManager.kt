package region

import appcontext.AppContextHolder
import com.bytedance.ug.sdk.region.data.client.RegionUploadClient
import com.fenrivel.baselib.app.SingleAppContext

/**
 * The region that the app runs in, as the launch determined it.
 */
class RegionManager private constructor() {
    fun getRegionCode(): String? = SingleAppContext.clientRegionCode

    /** The region code, empty until the launch has settled on one. */
    fun getRegion(): String = getRegionCode() ?: ""

    fun getCurrentRegion(): String = getRegion()

    /** Asks the region SDK again; a region that it keeps now replaces the one the launch settled on. */
    fun refresh() {
        RegionUploadClient.getRegion(AppContextHolder.getContext(), true, false)?.code?.let {
            SingleAppContext.clientRegionCode = it
        }
    }

    companion object {
        private val sInstance by lazy { RegionManager() }

        @JvmStatic
        fun getInstance(): RegionManager = sInstance

        val instance: RegionManager
            @JvmName("instance") get() = sInstance
    }
}
