package tracker

import app.network.response.Logger2

/** Logs the steps of a gender preference save. */
object GenderSaveTracker {
    fun logStep(step: String, message: String) {
        Logger2.i("GenderSaveTracker", "step $step: $message")
    }
}
