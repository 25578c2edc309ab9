package app.task

/** The app's task scheduler under the name that the network code imports. */
typealias TaskScheduler = scheduler.TaskScheduler
