/*
 * Groups fourteen Polaris feature services behind one IService interface and resolves a single
 * process-wide implementation of it. IMPL is filled by beginImpl, which asks ServiceManager for a
 * registered IUGPolarisApi. When none is registered, beginImpl falls back to
 * DefaultUGPolarisApiImpl, so IMPL is never null.
 */
package com.fenrivel.ug.api

import polaris.AppLogEventService
import polaris.ColdStartService
import polaris.DebugService
import polaris.DoubleCoinViewService
import polaris.LuckyCatPageService
import polaris.LuckyCatSdkService
import polaris.PageService
import polaris.PendantService
import polaris.PopupService
import polaris.ReaderPolarisService
import polaris.SeriesPolarisService
import polaris.TaskService
import polaris.UtilsService
import polaris.ViewService
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IUGPolarisApi: IService  {
    val pageService: PageService
    val viewService: ViewService
    val coldStartService: ColdStartService
    val debugService: DebugService
    val appLogEventService: AppLogEventService
    val luckyCatSdkService: LuckyCatSdkService
    val luckyCatPageService: LuckyCatPageService
    val utilsService: UtilsService
    val doubleCoinViewService: DoubleCoinViewService
    val taskService: TaskService
    val seriesPolarisService: SeriesPolarisService
    val readerPolarisService: ReaderPolarisService
    val popupService: PopupService
    val pendantService: PendantService

    companion object {
        /**
         * Computed once, when the companion is initialised. A service registered with
         * ServiceManager after that point is not reflected in IMPL, though a fresh call to
         * beginImpl would query for it again.
         */
        @JvmField
        val IMPL: IUGPolarisApi = beginImpl()

        @JvmStatic
        fun beginImpl(): IUGPolarisApi {
            val obj = ServiceManager.getService(
                IUGPolarisApi::class.java
            ) ?: return DefaultUGPolarisApiImpl()
            return obj
        }
    }
}
