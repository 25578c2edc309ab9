package fountainmonitor

import app.obsavik.EventReporter
import org.json.JSONObject

/** Reports how a page got its layout from ViewFountain: the time it took and whether the cache had it. */
object PopSubManager {
    fun report(key: String, duration: Long, isPreload: Boolean, isCacheHit: Boolean, hasGlobalPreload: Boolean) {
        EventReporter.onEventJson(
            "view_fountain_inflate",
            JSONObject().put("key", key).put("duration", duration).put("is_preload", isPreload)
                .put("cache_hit", isCacheHit).put("global_preload", hasGlobalPreload)
        )
    }
}
