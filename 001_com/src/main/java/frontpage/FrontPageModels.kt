package frontpage

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The front (hybrid) VIP page's preload and prefetch switches. */
class FrontPageOptModel(
    @SerializedName("enable")
    val isEnable: Boolean = false,
    @SerializedName("prefetch_enable")
    val isPrefetchEnable: Boolean = false,
) {
    companion object {
        private const val KEY = "vip_front_page_opt"

        /** The model, recorded as seen by the user. */
        fun getModel(): FrontPageOptModel? = SsConfigManager.getAbValueRecorded(KEY, FrontPageOptModel())

        /** The model, not recorded. */
        fun getModelWithoutExpose(): FrontPageOptModel? = SsConfigManager.getAbValue(KEY, FrontPageOptModel())
    }
}

/** Whether the VIP page is the front (hybrid) page, and its page type ("v0": the native page). */
class VipPageFrontModel(
    @SerializedName("enable")
    val isEnable: Boolean = false,
    @SerializedName("page_type")
    val pageType: String = "v0",
) {
    companion object {
        fun getModel(): VipPageFrontModel? = SsConfigManager.getAbValueRecorded("vip_page_front", VipPageFrontModel())
    }
}
