package frequencycheck

/** The outcome of one frequency rule, with the limit that stopped it. */
data class FrequencyStatus(
    val canShow: Boolean,
    val withinIntervalLimit: Boolean = false,
    val oneDayLimitReached: Boolean = false,
    val threeDaysLimitReached: Boolean = false,
    val sevenDaysLimitReached: Boolean = false,
    val installDayLimitReached: Boolean = false,
    val explicitCloseCooldownLimitReached: Boolean = false,
)

/** Whether a scene may show now, with the global and the scene rule's status. */
data class FrequencyCheckResult(
    val canShow: Boolean,
    val globalFrequencyStatus: FrequencyStatus? = null,
    val sceneFrequencyStatus: FrequencyStatus? = null,
)
