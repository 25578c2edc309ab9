package app.commercial

/**
 * When a commercial strategy refresh may run: the shortest interval between two, the triggers
 * that may refresh (null: all) and the triggers that skip the interval.
 */
data class CommercialStrategyConfig(
    val minIntervalMs: Long = 5 * 60 * 1000L,
    val enabledTriggers: Set<String>? = null,
    val bypassTriggers: Set<String> = setOf("login_state_change", "session_expired"),
) {
    fun isTriggerEnabled(trigger: String): Boolean = enabledTriggers?.contains(trigger) ?: true

    fun bypassesThrottle(trigger: String): Boolean = trigger in bypassTriggers
}
