package com.fenrivel.novel.recommend

import app.network.response.KeyValueStore
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's recent actions that the recommendation requests carry as their real-time feature: the books clicked in
 * the book mall and the book last left in the reader, kept on the device (at most MAX_CLICKS clicks, newest first).
 */
class RecommendInfoManager private constructor() {
    private val clicks = ArrayList<JSONObject>()
    private var exitReaderBookId: String? = null

    init {
        load()
    }

    @Synchronized
    fun load() {
        clicks.clear()
        val stored = KeyValueStore.getInstance().getString(KEY_FEATURE, null) ?: return
        val json = runCatching { JSONObject(stored) }.getOrNull() ?: return
        json.optJSONArray("click_books")?.let { array -> for (i in 0 until array.length()) clicks.add(array.getJSONObject(i)) }
        exitReaderBookId = json.optString("exit_reader_book_id").ifEmpty { null }
    }

    @Synchronized
    fun recordClick(bookId: String, clickSceneDetail: Int, channelId: String, sceneMark: String?) {
        clicks.add(0, JSONObject().put("book_id", bookId).put("scene_detail", clickSceneDetail).put("channel_id", channelId)
            .put("scene_mark", sceneMark ?: ""))
        while (clicks.size > MAX_CLICKS) clicks.removeAt(clicks.size - 1)
        save()
    }

    @Synchronized
    fun saveExitReaderInfo(bookId: String?) {
        exitReaderBookId = bookId
        save()
    }

    @Synchronized
    fun realTimeFeature(): String = feature().toString()

    private fun feature(): JSONObject = JSONObject().put("click_books", JSONArray(clicks)).put("exit_reader_book_id", exitReaderBookId ?: "")

    private fun save() {
        KeyValueStore.getInstance().putString(KEY_FEATURE, feature().toString())
    }

    companion object {
        private const val KEY_FEATURE = "recommend_real_time_feature"
        private const val MAX_CLICKS = 10
        private val INSTANCE by lazy { RecommendInfoManager() }

        @JvmStatic
        fun instance(): RecommendInfoManager = INSTANCE
    }
}
