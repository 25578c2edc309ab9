package dislike

/** The single-feed card that a dislike panel is for: its book (group) id and tab. */
class SingleFeedDislikeParams(val groupId: String, val tabName: String?)
