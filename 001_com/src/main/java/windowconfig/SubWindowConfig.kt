package windowconfig

/**
 * The settings of the window queues that SubWindowManager attaches to each activity.
 */
interface SubWindowConfig {
    fun describe(): String = toString()
}
