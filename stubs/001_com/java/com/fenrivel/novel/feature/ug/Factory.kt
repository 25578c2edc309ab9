// Stand-in for the Polaris (reward tasks) SDK's service factory: the feature's services as the app has them without it.
package com.fenrivel.novel.feature.ug

import com.fenrivel.ug.api.DefaultUGPolarisApiImpl

object Factory {
    private val sdk = DefaultUGPolarisApiImpl()

    fun taskService() = sdk.taskService
    fun utilsService() = sdk.utilsService
    fun appLogEventService() = sdk.appLogEventService
    fun luckyCatPageService() = sdk.luckyCatPageService
    fun luckyCatSdkService() = sdk.luckyCatSdkService
    fun seriesPolarisService() = sdk.seriesPolarisService
    fun viewService() = sdk.viewService
    fun coldStartService() = sdk.coldStartService
    fun doubleCoinViewService() = sdk.doubleCoinViewService
    fun pendantViewService() = sdk.pendantService
    fun debugService() = sdk.debugService
    fun pageService() = sdk.pageService
    fun popupService() = sdk.popupService
    fun readPolarisService() = sdk.readerPolarisService
}
