/*
 * Declares a registered service for toggling a local Wi-Fi/LTE setting and for starting or closing
 * a multi-network machine.
 */
package com.fenrivel.novel.api.http.weaknetwork

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface INetOptManager : IService {

    fun isLocalWifiLteSettingEnable(): Boolean
    fun setLocalWifiLteSettingEnable(enable: Boolean)

    fun startMultiNetworkMachine()
    fun closeMultiNetworkMachine()

    companion object {
        // Resolved once, on first use of the companion; the !! throws if no implementation is
        // registered.
        val service =
            ServiceManager.getService(INetOptManager::class.java)!!

        @JvmStatic
        fun getInstance(): INetOptManager = service
    }
}
