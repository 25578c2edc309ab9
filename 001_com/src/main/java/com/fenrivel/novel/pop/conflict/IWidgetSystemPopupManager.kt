/*
 * Declares a service contract for widget system popups, obtained through ServiceManager. A caller
 * records per-scene cooldown state, and the same service answers whether a direct system popup for
 * a scene should be blocked.
 */
package com.fenrivel.novel.pop.conflict

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.desktopwidget.WidgetScene

interface IWidgetSystemPopupManager : IService {

    /**
     * Takes the cooldown flag for one scene. An implementation can use this state when answering
     * shouldBlockDirectSystemPopup for that scene.
     */
    fun updateWidgetSystemPopupState(scene: WidgetScene, isWidgetSystemPopupInCd: Boolean)

    /**
     * Returns whether the direct system popup for [scene] should be blocked.
     */
    fun shouldBlockDirectSystemPopup(scene: WidgetScene): Boolean

    companion object {
        /**
         * The result is nullable, so callers must handle the case where no implementation is
         * registered.
         */
        fun getService(): IWidgetSystemPopupManager? {
            return ServiceManager.getService(IWidgetSystemPopupManager::class.java)
        }
    }
}
