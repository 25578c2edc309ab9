package tracker

import app.obsavik.EventReporter
import common2.EventParams

/** Reports a cell served from the cell cache under a tag (`cell_cache_hit`). */
object CacheTracker {
    fun trackHit(module: String, cellId: String, tagId: String) {
        EventReporter.report("cell_cache_hit", EventParams().put("module", module).put("cell_id", cellId).put("tag_id", tagId))
    }
}
