package reservationmodel

/** The reservation reminder's red dot: the reminders not yet seen and the schema version they came with. */
data class PopSubManager(
    val unreadCount: Int = 0,
    val versionCode: Short? = null,
)
