package widget

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.bytedance.apm.ApmAgent
import com.bytedance.apm.config.IWidget
import com.fenrivel.baselib.base.BaseApplication
import org.json.JSONObject

/**
 * The memory monitor's callback: each time the system asks the app to trim its memory, the level is reported.
 */
class ApmMemoryWidget : IWidget {
    override fun start() {
        BaseApplication.getApplication().registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                ApmAgent.monitorEvent("memory_trim", JSONObject().put("level", level), null, null)
            }

            override fun onConfigurationChanged(newConfig: Configuration) {}

            @Deprecated("Deprecated in Java")
            override fun onLowMemory() {}
        })
    }
}
