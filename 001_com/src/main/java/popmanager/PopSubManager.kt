package popmanager

/**
 * The pop-up queue that a pop-up task reports to when it is done.
 */
interface PopSubManager {
    fun onTaskDone(time: Long)
}
