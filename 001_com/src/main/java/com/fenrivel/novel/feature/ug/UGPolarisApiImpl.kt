/*
 * Exposes the Polaris services required by IUGPolarisApi, each getter returning a value held in
 * the private companion, so every instance of this class hands out the same shared objects. Each
 * service is built by its matching Factory call the first time it is read, then reused. Services
 * that are never read are never built. Kotlin's default lazy is synchronized, so concurrent first
 * reads still create only one object per service.
 */
package com.fenrivel.novel.feature.ug

import polaris.TaskService
import polaris.SeriesPolarisService
import polaris.PopupService
import polaris.DebugService
import polaris.DoubleCoinViewService
import polaris.PendantService
import polaris.UtilsService
import polaris.LuckyCatSdkService
import polaris.PageService
import polaris.LuckyCatPageService
import polaris.AppLogEventService
import polaris.ColdStartService
import polaris.ReaderPolarisService
import polaris.ViewService

import com.fenrivel.ug.api.IUGPolarisApi

class UGPolarisApiImpl : IUGPolarisApi {

    override val utilsService: UtilsService get() {
        return Companion.utilsService
    }

    override val appLogEventService: AppLogEventService get() {
        return Companion.appLogEventService
    }

    override val luckyCatPageService: LuckyCatPageService get() {
        return Companion.luckyCatPageService
    }

    override val luckyCatSdkService: LuckyCatSdkService get() {
        return Companion.luckyCatSdkService
    }

    override val seriesPolarisService: SeriesPolarisService get() {
        return Companion.seriesPolarisService
    }

    /**
     * Backed by the companion's readPolarisService, whose Factory call is readPolarisService
     * rather than one named after this getter.
     */
    override val readerPolarisService: ReaderPolarisService get() {
        return readPolarisService
    }

    override val viewService: ViewService get() {
        return Companion.viewService
    }

    override val coldStartService: ColdStartService get() {
        return Companion.coldStartService
    }

    /**
     * Backed by doubleCoinService, which is built by Factory.doubleCoinViewService.
     */
    override val doubleCoinViewService: DoubleCoinViewService get() {
        return doubleCoinService
    }

    /**
     * Backed by pendantViewService, which is built by Factory.pendantViewService.
     */
    override val pendantService: PendantService get() {
        return pendantViewService
    }

    override val debugService: DebugService get() {
        return Companion.debugService
    }

    override val pageService: PageService get() {
        return Companion.pageService
    }

    override val popupService: PopupService get() {
        return Companion.popupService
    }

    override val taskService: TaskService get() {
        return Companion.taskService
    }


    /**
     * Private, so these objects are reached only through the getters above. Where a companion
     * field has the same name as a getter, the getter must qualify it with Companion. Without
     * that, the name resolves to the member property itself and the getter would call itself
     * forever.
     */
    private companion object {
        private val taskService by lazy {
            Factory.taskService()
        }

        private val utilsService by lazy {
            Factory.utilsService()
        }

        private val appLogEventService by lazy {
            Factory.appLogEventService()
        }
        private val luckyCatPageService by lazy {
            Factory.luckyCatPageService()
        }

        private val luckyCatSdkService by lazy {
            Factory.luckyCatSdkService()
        }

        private val seriesPolarisService by lazy {
            Factory.seriesPolarisService()
        }
        private val viewService by lazy {
            Factory.viewService()
        }

        private val coldStartService by lazy {
            Factory.coldStartService()
        }

        private val doubleCoinService by lazy {
            Factory.doubleCoinViewService()
        }

        private val pendantViewService by lazy {
            Factory.pendantViewService()
        }

        private val debugService by lazy {
            Factory.debugService()
        }

        private val pageService by lazy {
            Factory.pageService()
        }

        private val popupService by lazy {
            Factory.popupService()
        }

        private val readPolarisService by lazy {
            Factory.readPolarisService()
        }
    }

}
