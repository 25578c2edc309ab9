package reddot

/**
 * A red dot's state: the unread count, and whether a dot shows without a number.
 */
data class RedDotState(
    val count: Int = 0,
    val showDot: Boolean = false,
)
