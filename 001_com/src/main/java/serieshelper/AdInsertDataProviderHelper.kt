package serieshelper

/** The player's list of inserted items, kept with a lock session. */
interface AdInsertDataProviderHelper
