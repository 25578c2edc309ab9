package click

/** Holds the click listener that is in charge now, if any. */
class ClickActionManager {
    private var currentListener: ClickActionListener? = null

    fun getCurrentListener(): ClickActionListener? = currentListener

    fun setCurrentListener(listener: ClickActionListener?) {
        currentListener = listener
    }

    companion object {
        val instance: ClickActionManager by lazy { ClickActionManager() }
    }
}
