package recommendation

import com.fenrivel.novel.recommend.RecommendInfoManager

/**
 * Between the book mall and the recommendation record.
 */
object RecommendBridge {
    /** Reads the record again from the device. */
    @JvmStatic
    fun refresh() {
        RecommendInfoManager.instance().load()
    }

    @JvmStatic
    fun onClickBook(bookId: String, clickSceneDetail: Int, channelId: String, sceneMark: String?) {
        RecommendInfoManager.instance().recordClick(bookId, clickSceneDetail, channelId, sceneMark)
    }
}
