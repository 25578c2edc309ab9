package runnable

/** A unit of background work. */
interface TaskRunnable : Runnable
