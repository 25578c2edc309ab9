package readrecord

/**
 * A liked short-drama episode: the series and video, the series' name and cover, when it was liked, and whether
 * the like still has to reach the server (SYNCED, PENDING_ADD, PENDING_REMOVE).
 */
class VideoLikeModel {
    var seriesId: String = ""
    var videoId: String = ""
    var seriesName: String? = null
    var cover: String? = null
    var likeTime: Long = 0
    var syncState: Int = SYNCED

    companion object {
        const val SYNCED = 0
        const val PENDING_ADD = 1
        const val PENDING_REMOVE = 2
    }
}
