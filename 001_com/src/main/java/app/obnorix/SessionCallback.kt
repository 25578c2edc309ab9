package app.obnorix

/** Called by the scheduler when a window of the plan opens or closes. */
interface SessionCallback {
    fun onTrigger(reason: String)
}
