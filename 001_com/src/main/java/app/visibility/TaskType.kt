/*
 * A task's kind, which TaskScheduler prints in each task's timing log.
 */
package app.visibility

enum class TaskType {
    SYSTEM,
    INIT_TASK,
    DELAY_TASK,
    FEED_SHOW,
    BUSINESS_TASK,
    DEBUG_TASK,
    CUSTOM,
}
