package LibraryContracts

/** The library page's settings for this flavor of the app. */
interface LibraryConfig

/** The library page's top bar (its tabs). */
interface TopbarController

/** The library page's history list. */
interface HistoryListController
