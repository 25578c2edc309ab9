package taskqueue

/** The default scheduler under the name that EmergencyInitializer imports. */
typealias TaskScheduler = scheduler.TaskScheduler
