package host

/**
 * An Activity or Fragment whose life cycle an SDK follows.
 */
interface LifecycleTarget
