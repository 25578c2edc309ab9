package trialstate

/** Whether the native trial product dialog is on screen. */
object TrialDialogState {
    @Volatile
    private var showing = false

    fun isTrialProductDialogShowing(): Boolean = showing

    fun setShowing(value: Boolean) {
        showing = value
    }
}
