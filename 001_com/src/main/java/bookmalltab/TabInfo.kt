package bookmalltab

/** The book mall's tabs and the selected one. */
class TabInfo(val tabs: List<String> = emptyList(), val selected: Int = -1) {
    /** Where the tabs were last asked to show from (the splash preloads them). */
    var shownFrom: preload.LoadScene? = null
        private set

    fun show(scene: preload.LoadScene) {
        shownFrom = scene
    }
}

/** The data that fills the book mall's tabs. */
class TabData

/** How the book mall shows its tabs. */
class TabConfig
