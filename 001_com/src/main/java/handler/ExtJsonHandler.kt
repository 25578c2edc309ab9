package handler

/**
 * Keeps the ext JSON of the last decision-center event that reached it.
 */
open class ExtJsonHandler {
    @Volatile
    var lastExtJson: String? = null
        private set

    fun handleExtJson(extJson: String?) {
        lastExtJson = extJson
    }
}

/** Takes the events that finish a series video. */
class SeriesHandler : ExtJsonHandler()

/** Takes the events that leave the player for the discover page. */
class ExitHandler : ExtJsonHandler()

/** The decision center's listeners. */
class ListenerHub
