package adview

/**
 * The view data of an ad at one position.
 */
interface AdViewData
