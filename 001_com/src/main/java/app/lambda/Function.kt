package app.lambda

/**
 * A function value that returns R; the numbered interfaces in app.function give its parameters.
 */
interface Function<out R>
