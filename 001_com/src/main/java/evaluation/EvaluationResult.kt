package evaluation

enum class EvaluationReason {
    SERIES_ID_EMPTY,
    PLAY_FINISH_COUNT_OR_WATCH_TIME_NOT_ENOUGH,
}

/** Whether the user qualifies, and why not. */
data class EvaluationResult(val pass: Boolean, val reason: EvaluationReason? = null)
