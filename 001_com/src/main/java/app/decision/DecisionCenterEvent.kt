package app.decision

/**
 * The decision-center events that a handler takes, by their event name.
 */
enum class DecisionCenterEvent(val value: String) {
    SERIES_VIDEO_PLAY_FINISH("series_video_play_finish"),
    EXIT_PLAYER_TO_DISCOVER("exit_player_to_discover"),
}
