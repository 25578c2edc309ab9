/*
 * Provides the library page's config, top bar controller and history list controller. Each one is
 * built lazily on first request and then kept, so repeated calls on the same service instance
 * return the same object.
 */
package com.fenrivel.novel.pages.library

import LibraryContracts.HistoryListController
import LibraryContracts.LibraryConfig
import LibraryContracts.TopbarController
import LibraryFactories.FlavorConfig
import LibraryFactories.HistoryListControllerImpl

import com.fenrivel.novel.pages.library.api.ILibraryService

class DramaLibraryService : ILibraryService {

    private val flavorConfig: FlavorConfig by lazy { FlavorConfig() }
    /**
     * Exposed to callers only as TopbarController.
     */
    private val topTabController: TopTabController by lazy { TopTabController() }
    private val historyListController: HistoryListControllerImpl by lazy { HistoryListControllerImpl() }


    override fun getConfig(): LibraryConfig {
        return flavorConfig
    }

    override fun topbarController(): TopbarController {
        return topTabController
    }

    override fun historyListController(): HistoryListController {
        return historyListController
    }
}
