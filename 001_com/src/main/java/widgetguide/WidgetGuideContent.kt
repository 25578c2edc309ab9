package widgetguide

import widgetstyle.WidgetStyle

/** The texts of an add-widget guide. */
data class WidgetGuideContent(
    val type: WidgetStyle,
    val amount: String,
    val claimRewardsText: String,
    val checkinText: String,
    val dailyWatchingText: String,
    val subtitle: String? = null,
    val mainTitle: String? = null,
    val dialogTitle: String? = null,
    val dialogBtn: String? = null,
)

/** Why add-widget guides were not shown, newest last (kept in memory for the debug page). */
object AddWidgetSkipLogStore {
    private const val MAX = 100
    private val entries = ArrayDeque<String>()

    @Synchronized
    fun add(entry: String) {
        entries.addLast("${System.currentTimeMillis()} $entry")
        while (entries.size > MAX) entries.removeFirst()
    }

    @Synchronized
    fun getSkipLogData(): String = entries.joinToString("\n")

    @Synchronized
    fun clear() = entries.clear()
}
