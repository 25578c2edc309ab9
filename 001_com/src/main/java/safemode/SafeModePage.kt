package safemode

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.safemode.ISafeModeService

/** Opens the safe-mode page through its service. */
object SafeModePage {
    fun open(activity: Activity) {
        ServiceManager.getService(ISafeModeService::class.java)?.enterSafeMode(activity)
    }
}
