package LibraryFactories

import LibraryContracts.HistoryListController
import LibraryContracts.LibraryConfig

/** The drama flavor's library settings. */
class FlavorConfig : LibraryConfig

/** The drama flavor's history list. */
class HistoryListControllerImpl : HistoryListController
