package app.error2

/**
 * Several failures reported as one.
 */
class MultiException(val exceptions: List<Throwable>) : RuntimeException("${exceptions.size} exceptions")
