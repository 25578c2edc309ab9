package model

/** The main tabs whose first visit of a day may ask for the push permission. */
object ChapterItemInfo {
    enum class Tab { STORIES, REWARD, MINE }
}
