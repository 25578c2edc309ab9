package abconfig

import com.bytedance.news.common.settings.api.SettingsData
import com.fenrivel.novel.ssconfig.SettingsUpdateListener

/**
 * The default settings listener: keeps the newest settings that arrived.
 */
class DefaultConfig : SettingsUpdateListener {
    @Volatile
    var latest: SettingsData? = null
        private set

    override fun onSettingsUpdate(settingsData: SettingsData) {
        latest = settingsData
    }
}
