package app.obsavik

/**
 * A page that may show queued pop-up sub-windows.
 */
interface PopSubManager {
    fun isPopSubEnabled(): Boolean
}
