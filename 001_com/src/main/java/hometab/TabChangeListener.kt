package hometab

/**
 * Told when the main screen switches from one tab to another, by their positions.
 */
interface TabChangeListener {
    fun onTabChange(lastIndex: Int, currentIndex: Int)
}
