package polaris

/*
 * The services of the Polaris (reward tasks) feature that IUGPolarisApi groups, with the members their callers use.
 */

interface PageService {
    fun trackPageShow(page: String)
}

interface ViewService {
    fun isLightTabIcon(): Boolean
}

interface TaskService {
    fun getShareUrl(bookId: String?, channel: String?): String?
}

interface ColdStartService

interface DebugService

interface AppLogEventService

interface LuckyCatSdkService

interface LuckyCatPageService

interface UtilsService

interface DoubleCoinViewService

interface SeriesPolarisService

interface ReaderPolarisService

interface PopupService

interface PendantService
