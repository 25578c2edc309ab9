package monitor

import app.obsavik.EventReporter
import common2.EventParams

/**
 * Follows one recommendation request: `recommend_request` when the server answered (ok or failed), and
 * `recommend_track` once at its end, with whether there was something to show, the time taken and the params.
 */
class RecommendTracker(private val scene: TrackScene) {
    private val params = EventParams()
    private var startTime = 0L
    private var finished = false

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun putParam(key: String, value: Any?) {
        params.put(key, value)
    }

    fun onResponse(response: Any?) = reportSuccess(true)

    fun onError(error: Throwable) = reportFailure(true, error)

    fun reportSuccess(fromNet: Boolean) {
        EventReporter.report("recommend_request", base().put("success", 1).put("from_net", fromNet))
    }

    fun reportFailure(fromNet: Boolean, error: Throwable) {
        EventReporter.report("recommend_request", base().put("success", 0).put("from_net", fromNet).put("error", error.toString()))
    }

    fun begin() = start()

    fun addParam(key: String, value: Any?) = putParam(key, value)

    /** The server's answer: ok, or failed with the error. */
    fun report(success: Boolean, error: Throwable? = null) =
        if (success || error == null) reportSuccess(true) else reportFailure(true, error)

    fun reportResult(success: Boolean, error: Throwable? = null) = finish(success, error)

    fun markSuccess(success: Boolean) = finish(success, null)

    fun finishTrack(success: Boolean, error: Throwable?) = finish(success, error)

    private fun finish(success: Boolean, error: Throwable?) {
        if (finished) return
        finished = true
        EventReporter.report(
            "recommend_track",
            base().merge(params).put("success", if (success) 1 else 0)
                .put("duration", System.currentTimeMillis() - startTime).put("error", error?.message)
        )
    }

    private fun base() = EventParams().put("scene", scene.name.lowercase())
}
