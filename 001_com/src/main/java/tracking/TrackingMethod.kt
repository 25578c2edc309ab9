package tracking

/** Marks a method that reports a tracked event. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class TrackingMethod
