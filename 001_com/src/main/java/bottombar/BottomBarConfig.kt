package bottombar

/**
 * The main screen's bottom bar style: the regular height unless the compact style is chosen.
 */
object BottomBarConfig {
    @JvmStatic
    fun useCompactStyle(): Boolean = false
}
