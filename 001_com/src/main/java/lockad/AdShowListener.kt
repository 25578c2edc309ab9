package lockad

/** The player's inserted items, as the lock API names them. */
typealias AdShowListener = serieshelper.AdInsertDataProviderHelper
