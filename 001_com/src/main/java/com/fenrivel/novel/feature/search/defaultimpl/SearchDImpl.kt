/*
 * No-op implementation of ISearch: every query answers false or null and every action does
 * nothing, so search is present but disabled.
 */
package com.fenrivel.novel.feature.search.defaultimpl

import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.search.ISearch
import io.reactivex.Observable
import searchmodel.BookSearchParams
import searchmodel.CellModel
import searchmodel.SearchResult

class SearchDImpl : ISearch {

    override fun interceptPageRecord(recorder: PageRecorder?): Boolean {
        return false
    }

    override fun clearSearchHistory() {
    }

    override fun bindCellModel(position: Int, model: CellModel, isBackground: Boolean) {
    }

    override fun updateHolderModel(position: Int, model: CellModel) {
    }

    /**
     * Returns null instead of an empty stream, so callers must null-check before subscribing.
     */
    override fun observeSearchResults(clearHistoryEvent: Long): Observable<SearchResult?>? {
        return null
    }

    /**
     * Always false, so callers that check this first never reach the empty openBookSearchActivity.
     */
    override fun canOpenSearch(context: Context?): Boolean {
        return false
    }

    override fun openBookSearchActivity(
        context: Context?,
        params: BookSearchParams?,
        recorder: PageRecorder?,
        referer: String?
    ) {
    }

}
