package debug

import android.content.Context
import com.fenrivel.baselib.sync.AppContextDelegator

/**
 * The switches of the debug panel, kept on the device.
 */
class DebugSettings private constructor() {
    private val prefs get() = AppContextDelegator.baseContext.getSharedPreferences("debug_settings", Context.MODE_PRIVATE)

    /** Whether the praise dialog shows without the server's check. */
    fun isPraiseDialogEnabled(): Boolean = prefs.getBoolean("praise_dialog_enabled", false)

    companion object {
        private val instance = DebugSettings()

        fun get(): DebugSettings = instance
    }
}
