/*
 * Sends a one-time capability event describing the device and the scroll-boost config.
 * reportCapability checks the config flags, then claims a process-wide flag so only the first
 * qualifying call reports. It derives a CPU adapter label from Build.HARDWARE and GC eligibility
 * from the API level, then posts everything to EventReporter.
 */
package app.boost

import android.os.Build
import app.obsavik.EventReporter
import app.network.response.Logger2
import com.fenrivel.novel.ssconfig.settings.v548.SeriesScrollBoostV548Model
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object JatoBoostReporter {

    /**
     * Set by the first qualifying call and never cleared here, so the event goes out at most once
     * while this object lives.
     */
    private val reportedFlag = AtomicBoolean(false)

    fun reportCapability(config: SeriesScrollBoostV548Model) {
        if (!config.enabled) return
        if (!config.singleTabEnable && !config.innerFlowEnable) return
        // Claimed after the config checks, so a disabled config does not use up the single report;
        // a report that throws still leaves the flag set.
        if (!reportedFlag.compareAndSet(false, true)) return
        try {
            val hardware = Build.HARDWARE ?: ""
            val apiLevel = Build.VERSION.SDK_INT
            val adapter = resolveCpuAdapter(hardware, apiLevel)
            val gcAvailable = apiLevel >= Build.VERSION_CODES.N
            EventReporter.report("jato_boost_capability", org.json.JSONObject().apply {
                put("schema_version", 1)
                put("jato_version", "1.0.64.shared-rc.177-tiktok")
                put("hardware", hardware)
                put("sdk_int", apiLevel)
                put("cpu_enable", config.cpuEnable)
                put("gc_enable", config.gcEnable)
                put("single_tab_enable", config.singleTabEnable)
                put("inner_flow_enable", config.innerFlowEnable)
                put("cpu_duration_ms", config.cpuDurationMs)
                put("gc_duration_ms", config.gcDurationMs)
                put("cpu_adapter", adapter)
                put("cpu_adapter_eligible", adapter != "none")
                put("gc_platform_eligible", gcAvailable)
            })
        } catch (e: Exception) {
            Logger2.error("jato_boost_capability", "Capability report failed", e)
        }
    }

    /**
     * The first matching branch wins: "mt6765" gives "mtk" at SDK 28 but "none" at SDK 29, since
     * no later substring matches it.
     */
    private fun resolveCpuAdapter(hardware: String, sdk: Int): String = when {
        hardware.contains("qcom") || hardware.contains("qsc") ||
            hardware.contains("msm") || hardware.contains("sdm") -> "qcom"
        hardware.contains("mt") && sdk <= 28 -> "mtk"
        hardware.contains("hi") || hardware.contains("kirin") -> "hisi"
        else -> "none"
    }
}
