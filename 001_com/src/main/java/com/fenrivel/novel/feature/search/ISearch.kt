/*
 * Search feature contract, registered as a base service: page-record interception, history
 * clearing, cell binding, a result stream tied to a clear-history event, and checks and entry
 * points for the book search screen.
 */
package com.fenrivel.novel.feature.search

import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import io.reactivex.Observable
import searchmodel.BookSearchParams
import searchmodel.CellModel
import searchmodel.SearchResult
import service.IBaseService

interface ISearch : IBaseService {
    fun interceptPageRecord(recorder: PageRecorder?): Boolean

    fun clearSearchHistory()

    fun bindCellModel(position: Int, model: CellModel, checkLastPart: Boolean)

    fun updateHolderModel(position: Int, model: CellModel)

    /**
     * Both the stream and its items are nullable, so callers must handle null.
     */
    fun observeSearchResults(clearHistoryEvent: Long): Observable<SearchResult?>?

    fun openBookSearchActivity(
        context: Context?,
        params: BookSearchParams?,
        recorder: PageRecorder?,
        referer: String?
    )

    fun canOpenSearch(context: Context?): Boolean
}
