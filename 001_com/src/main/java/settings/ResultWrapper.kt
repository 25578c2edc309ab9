package settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the VM's memory is shrunk some time after start.
 */
class ResultWrapper(
    @SerializedName("vm_shrink_enable")
    val vmShrinkEnable: Boolean = false,
) {
    fun isVmShrinkEnabled(): Boolean = vmShrinkEnable

    companion object {
        fun getConfig(): ResultWrapper =
            SsConfigManager.getAbValueRecorded("vm_shrink_config", ResultWrapper()) ?: ResultWrapper()
    }
}
