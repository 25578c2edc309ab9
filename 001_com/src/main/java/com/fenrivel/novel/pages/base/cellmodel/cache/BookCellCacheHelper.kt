/*
 * Caches book cell view data in memory, keyed by scene or module, cell id and an optional focused
 * tag id. cacheData records a cell's tag list in tagsCacheMap and stores the cell, first dropping
 * tagged entries that its key isSameAs. cacheTagsListData later reuses those recorded tags to
 * store the cell under a chosen category id. getCacheCellData reads entries back using the same
 * key rules.
 */
package com.fenrivel.novel.pages.base.cellmodel.cache

import tracker.CacheTracker
import com.fenrivel.novel.pages.base.talvetix.IBookCellCacheHelper
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType
import com.fenrivel.novel.rpc.model.TagData
import cellargs.CellArgs
import cellargs.CellSourceType

class BookCellCacheHelper : IBookCellCacheHelper {
    /**
     * An entry is overwritten when its key is equal. A key without a focus tag is a plain
     * CacheKey; otherwise it is a TaggedCacheKey.
     */
    private val cacheMap = mutableMapOf<CacheKey, CellViewData>()

    private fun getCacheKey(
        moduleName: String,
        cellViewData: CellViewData,
        focusTagId: String?
    ): CacheKey {
        return getCacheKey(moduleName, cellViewData.id, focusTagId)
    }

    private fun getModule(cellArgs: CellArgs): String {
        return if (cellArgs.isSearch()) "search" else "talvetix"
    }

    /**
     * Any module containing "search" maps to "search", so "search_result" and "search" share
     * entries. A null or empty focusTagId gives an untagged key, so "" and null find the same
     * entry.
     */
    private fun getCacheKey(module: String, cellId: String, focusTagId: String?): CacheKey {
        var moduleTemp = module
        if (module.contains("search")) {
            moduleTemp = "search"
        }
        return if (focusTagId.isNullOrEmpty()) {
            CacheKey(moduleTemp, cellId)
        } else {
            TaggedCacheKey(moduleTemp, cellId, focusTagId)
        }
    }

    /**
     * Maps a cell id to the last tag list cacheData read for it; it is filled only for the two
     * tagged show types.
     */
    private val tagsCacheMap = mutableMapOf<String, List<TagData>>()

    fun cacheTagsListData(selectCategoryId: String, cellViewData: CellViewData, args: CellArgs) {
        cacheTagsListData(getModule(args), selectCategoryId, cellViewData)
    }

    /**
     * Does nothing unless cacheData has already recorded tags for this cell id. Otherwise it sets
     * those tags on the cell and stores it with selectCategoryId as the focus tag, so an empty id
     * stores it untagged.
     */
    fun cacheTagsListData(module: String, selectCategoryId: String, cellViewData: CellViewData) {
        val tagsList = tagsCacheMap[cellViewData.id]
        if (tagsList == null) {
            return
        }
        cellViewData.tags = tagsList
        cacheMap[getCacheKey(module, cellViewData, selectCategoryId)] = cellViewData
    }


    override fun cacheCategoryTabFilterData(cellViewData: CellViewData, scene: String) {
        //移除全部模块
        val removeKeys = LinkedHashSet<CacheKey>()
        cacheMap.keys.forEach { key ->
            if (key.scene == scene) {
                removeKeys.add(key)
            }
        }
        if (removeKeys.isNotEmpty()) {
            removeKeys.forEach {
                cacheMap.remove(it)
            }
        }
        //缓存最新模块数据
        cacheData(cellViewData, CellArgs(CellSourceType.CATEGORY, scene))
    }

    override fun cacheData(cellViewData: CellViewData, args: CellArgs) {
        // A null or empty scene falls back to "search" or "talvetix".
        val s = args.getScene()?.takeIf { it.isNotEmpty() } ?: getModule(args)
        var focusId: String? = null
        if (arrayOf(
                NovelShowType.WD_RANKLIST_WTIH_TAG,
                NovelShowType.WD_HORIZONTAL_WTIH_CATEGORY
            ).contains(cellViewData.showType)
        ) {
            // runCatching turns a failure, such as indexing an empty subCells list, into null. No
            // tags are then recorded and the cell is cached untagged.
            kotlin.runCatching {
                if (cellViewData.showType == NovelShowType.WD_RANKLIST_WTIH_TAG) {
                    cellViewData.subCells[0]?.tags
                } else {
                    cellViewData.tags
                }
            }.getOrNull()?.apply {
                tagsCacheMap[cellViewData.id] = this
                forEach {
                    // Only the first tag marked focus sets focusId. For example, tags A, B(focus),
                    // C(focus) give B's id.
                    if (focusId == null && it.focus) {
                        focusId = it.id
                    }
                }
            }
        }

        val cacheKey = getCacheKey(s, cellViewData, focusId)
        // Before a tagged key is stored, every tagged entry that the new key isSameAs is removed,
        // so only the newest of those remains.
        if (cacheKey is TaggedCacheKey) {
            val similarEntries =
                cacheMap.entries.filter { entry -> (entry.key as? TaggedCacheKey)?.let { cacheKey.isSameAs(it) } == true }
                    .map {
                        it.key
                    }
            similarEntries.forEach {
                cacheMap.remove(it)
            }
        }
        cacheMap[getCacheKey(s, cellViewData, focusId)] = cellViewData
    }

    override fun getCacheCellData(
        module: String,
        cellId: String,
        focusTagId: String?
    ): CellViewData? {
        if (cacheMap[getCacheKey(module, cellId, focusTagId)] == null) {
            return null
        }
        // A hit is tracked whenever focusTagId is non-null, even when it is empty, and never on a
        // miss.
        focusTagId?.let {
            CacheTracker.trackHit(module, cellId, it)
        }
        return cacheMap[getCacheKey(module, cellId, focusTagId)]
    }
}
