package audio

/** The audio player's state. */
class AudioState

/** How far the audio player is in its chapter. */
class AudioProgress

/** The chapter that the audio player plays. */
class ChapterItemInfo
