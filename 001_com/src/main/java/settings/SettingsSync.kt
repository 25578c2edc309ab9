package settings

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Keeps the server's crash mode where the next launch reads it before the settings load (SettingsHolder).
 */
object SettingsSync {
    internal class CrashModeConfig(
        @SerializedName("mode")
        val mode: Int = 0,
    )

    fun sync(context: Context) {
        val mode = (SsConfigManager.getAbValue("crash_mode_config", CrashModeConfig()) ?: CrashModeConfig()).mode
        context.getSharedPreferences("settings_holder", Context.MODE_PRIVATE).edit().putInt("crash_mode", mode).apply()
    }
}
