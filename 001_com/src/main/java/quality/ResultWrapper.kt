package quality

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The quality optimisations that the monitoring start reads: the thread-creation hook and the memory widget.
 */
class ResultWrapper(
    @SerializedName("pthread_hook_enable")
    val isPthreadHookEnabled: Boolean = false,
    @SerializedName("memory_widget_enable_v330")
    val memoryWidgetEnableV330: Boolean = false,
) {
    fun getMemoryWidgetEnabled(): Boolean = memoryWidgetEnableV330

    companion object {
        fun getQualityOpt(): ResultWrapper =
            SsConfigManager.getAbValue("quality_opt_config", ResultWrapper()) ?: ResultWrapper()
    }
}
