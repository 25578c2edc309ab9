package tabreport

/** The name of the main screen's tab on show, as the events report it. */
object TabNameRecorder {
    @Volatile
    private var currentTabName = ""

    fun setCurrentTabName(name: String) {
        currentTabName = name
    }

    fun getCurrentTabName(): String = currentTabName
}
