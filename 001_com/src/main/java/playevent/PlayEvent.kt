package playevent

/**
 * Tells the series player what to play, posted on the message bus.
 */
class PlayEvent(val type: Type, val from: String = "") {
    enum class Type { PLAY, NEXT_VIDEO, FIRST_VIDEO }
}
