package abtest

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * The server's switches for A/B entries (latam_single_column_settings): an experiment is read only while its switch is on.
 */
class AbSettings private constructor() {
    class Settings(
        @SerializedName("latam_single_column_enable")
        val latamSingleColumnEnable: Boolean = false,
    ) {
        fun isLatamSingleColumnEnabled(): Boolean = latamSingleColumnEnable
    }

    fun settings(): Settings = SsConfigManager.getAbValue("latam_single_column_settings", Settings()) ?: Settings()

    companion object {
        @JvmStatic
        val instance = AbSettings()
    }
}
