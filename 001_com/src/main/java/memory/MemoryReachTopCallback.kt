package memory

import android.content.ComponentCallbacks2
import app.network.response.Logger2
import com.bytedance.apm.config.MemoryReachTopListener
import com.fenrivel.baselib.base.BaseApplication

/**
 * When the app's memory reaches its top, the application is told to trim its memory as in a critical state.
 */
class MemoryReachTopCallback : MemoryReachTopListener {
    override fun onMemoryReachTop() {
        Logger2.w("MemoryReachTop", "memory reached its top")
        BaseApplication.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
    }
}
