package props

import app.config.AppConfig
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.base.BaseApplication

/** The props that every Spark page gets: the app's id, version and channel. */
object CommonPropsHolder {
    fun props(): Map<String, Any?> {
        val app = SingleAppContext.inst(BaseApplication.getContext())
        return mapOf(
            "aid" to AppConfig.getAppId(),
            "app_version" to app.version,
            "channel" to app.channel,
        )
    }
}
