package startup

/** A module's start-up step. */
interface Initializer {
    fun initialize()
}
