package safemode

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.safemode.ISafeModeService

/** Whether the safe-mode page is there (its service registered) and wanted now. */
object SafeModeState {
    private fun service(): ISafeModeService? = ServiceManager.getService(ISafeModeService::class.java)

    fun isEnabled(): Boolean = service() != null

    fun needEnter(): Boolean = service()?.getNeedEnterSafeModePage() == true
}
