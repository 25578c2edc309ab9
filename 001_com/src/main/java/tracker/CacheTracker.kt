package tracker

import app.obsavik.EventReporter
import com.fenrivel.novel.hybrid.bridge.params.RequestParams
import com.fenrivel.novel.pages.talvetix.model.cellmodel.TagListCellModel
import common2.EventParams

/** Reports a cell served from the cell cache under a tag (`cell_cache_hit`). */
object CacheTracker {
    fun trackHit(module: String, cellId: String, tagId: String) {
        EventReporter.report("cell_cache_hit", EventParams().put("module", module).put("cell_id", cellId).put("tag_id", tagId))
    }

    /** The last category page answered for each tag cell: its request's index and body. */
    private class CategoryPage(val index: String?, val body: String?)

    private val categoryPages = java.util.concurrent.ConcurrentHashMap<String, CategoryPage>()

    fun cacheCategoryNetResponse(requestParams: RequestParams, body: String?) {
        val cellId = requestParams.params["cell_id"] ?: return
        categoryPages[cellId] = CategoryPage(requestParams.params["index"], body)
    }

    fun getCategoryCurrentIndex(tagCellModel: TagListCellModel): String? = categoryPages[tagCellModel.cellId]?.index

    fun clearCategoryMoreData(tagCellModel: TagListCellModel) {
        categoryPages.remove(tagCellModel.cellId)
    }
}
