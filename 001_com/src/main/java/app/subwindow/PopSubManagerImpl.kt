package app.subwindow

/**
 * The window queue manager under the name that bottom sheet fragments use.
 */
typealias PopSubManagerImpl = SubWindowManager
