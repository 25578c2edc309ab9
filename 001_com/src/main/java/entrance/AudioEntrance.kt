package entrance

/** Where the audio player is opened from. */
enum class AudioEntrance {
    SCHEMA
}
