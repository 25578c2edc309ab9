/*
 * Checks how the book cell cache keys its entries. A cell is stored under its module and id and,
 * for tagged cells, under the tag in focus. Newer data replaces older data for the same module and
 * cell, or for the same scene. Cells are built with the helpers below and read back with
 * getCacheCellData by module name, cell id and tag id. assertSame confirms the very object stored
 * is the one returned.
 */
package com.fenrivel.novel.pages.cellcache

import cellargs.CellArgs
import cellargs.CellSourceType
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.base.talvetix.IBookCellCacheHelper
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType
import com.fenrivel.novel.rpc.model.TagData
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookCellCacheTest {
    /**
     * The focus flag decides which tag a cell is cached under.
     */
    private fun tag(id: String, focus: Boolean) = TagData().apply { this.id = id; this.focus = focus }

    private fun cell(id: String, vararg tags: TagData) = CellViewData().apply {
        this.id = id
        // Only tagged cells get the category-with-tags show type; untagged cells keep the default.
        if (tags.isNotEmpty()) {
            showType = NovelShowType.WD_HORIZONTAL_WTIH_CATEGORY
            this.tags = tags.toList()
        }
    }

    @Test
    fun cellsAreKeptByModuleCellAndFocusedTagAndReplacedBySceneOrTag() {
        val cache = ServiceManager.getService(IBookCellCacheHelper::class.java)!!

        // A tagged cell is kept under the tag in focus; new data focused on another tag replaces it.
        val first = cell("c1", tag("t1", false), tag("t2", true))
        cache.cacheData(first, CellArgs(CellSourceType.TALVETIX))
        assertSame(first, cache.getCacheCellData("talvetix", "c1", "t2"))
        // t1 is on the cell but not in focus, so no entry exists under it.
        assertNull(cache.getCacheCellData("talvetix", "c1", "t1"))
        assertEquals("t2", AppLog.getEvents().last { it.name == "cell_cache_hit" }.params.getString("tag_id"))
        val second = cell("c1", tag("t1", true), tag("t2", false))
        cache.cacheData(second, CellArgs(CellSourceType.TALVETIX))
        // Caching the second cell, with t1 in focus, drops the t2 entry for c1.
        assertNull(cache.getCacheCellData("talvetix", "c1", "t2"))
        assertSame(second, cache.getCacheCellData("talvetix", "c1", "t1"))

        // Search cells are one module whatever the search page calls itself.
        val found = cell("s1")
        cache.cacheData(found, CellArgs(CellSourceType.SEARCH))
        // A SEARCH source is read back under the module "search_result".
        assertSame(found, cache.getCacheCellData("search_result", "s1", null))

        // A category tab's filter data replaces everything kept for its scene.
        val old = cell("f1")
        cache.cacheCategoryTabFilterData(old, "category_tab")
        cache.cacheCategoryTabFilterData(cell("f2"), "category_tab")
        // Caching f2 for the same scene removes f1, even though their ids differ.
        assertNull(cache.getCacheCellData("category_tab", "f1", null))
        assertEquals("f2", cache.getCacheCellData("category_tab", "f2", null)!!.id)
    }
}
