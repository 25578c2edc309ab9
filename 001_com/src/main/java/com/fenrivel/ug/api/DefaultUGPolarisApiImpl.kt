/*
 * Supplies the Polaris API with services that do nothing, for builds without the feature. Each
 * property holds one object made with the instance, so every read returns the same one.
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

/**
 * The Polaris API when the feature is not in the app: no page is tracked, the tab icons stay dark and no task has
 * a share link.
 */
class DefaultUGPolarisApiImpl : IUGPolarisApi {
    override val pageService: PageService = object : PageService {
        // The body is empty: the page name is ignored and nothing is recorded.
        override fun trackPageShow(page: String) {}
    }
    override val viewService: ViewService = object : ViewService {
        // The answer is the same on every call, whatever the theme or page.
        override fun isLightTabIcon(): Boolean = false
    }
    override val taskService: TaskService = object : TaskService {
        // Null whatever the book or channel, so callers have to handle a missing link.
        override fun getShareUrl(bookId: String?, channel: String?): String? = null
    }
    /**
     * These services override nothing, so only what their interfaces define by default applies.
     */
    override val coldStartService: ColdStartService = object : ColdStartService {}
    override val debugService: DebugService = object : DebugService {}
    override val appLogEventService: AppLogEventService = object : AppLogEventService {}
    override val luckyCatSdkService: LuckyCatSdkService = object : LuckyCatSdkService {}
    override val luckyCatPageService: LuckyCatPageService = object : LuckyCatPageService {}
    override val utilsService: UtilsService = object : UtilsService {}
    override val doubleCoinViewService: DoubleCoinViewService = object : DoubleCoinViewService {}
    override val seriesPolarisService: SeriesPolarisService = object : SeriesPolarisService {}
    override val readerPolarisService: ReaderPolarisService = object : ReaderPolarisService {}
    override val popupService: PopupService = object : PopupService {}
    override val pendantService: PendantService = object : PendantService {}
}
