/*
 * Saves and restores one commercial strategy, with its log id and update time, as a single JSON
 * string under one key.
 */
package app.commercial

import app.network.response.KeyValueStore
import com.fenrivel.novel.rpc.model.CommercialStrategyData
import com.google.gson.Gson

/**
 * The disk copy of the last commercial strategy, kept as JSON in the app's key-value store.
 */
object ChapterItemInfo {
    private const val KEY = "commercial_strategy_cache"
    private val gson = Gson()

    class Cached(val data: CommercialStrategyData, val logId: String?, val updatedAt: Long)

    fun readCache(): Cached? {
        val json = KeyValueStore.getInstance().getString(KEY, null) ?: return null
        // A missing key, unparseable JSON, or a null data field (which Gson may leave despite the
        // type) all read as no cache.
        return runCatching { gson.fromJson(json, Cached::class.java) }.getOrNull()
            ?.takeIf { it.data != null }
    }

    fun store(data: CommercialStrategyData, logId: String?, updatedAt: Long) {
        KeyValueStore.getInstance().putString(KEY, gson.toJson(Cached(data, logId, updatedAt)))
    }

    fun clearCache() {
        KeyValueStore.getInstance().putString(KEY, null)
    }
}
