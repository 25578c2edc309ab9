package com.fenrivel.novel.feature.search.holder.reservation

import com.fenrivel.novel.rpc.model.CellViewData
import searchresult.SearchResultHolderModel

/** The search page's coming-soon rows, in one column or the staggered double column. */
sealed class BaseSearchReservationHolder(cell: CellViewData) : SearchResultHolderModel(cell) {
    class ReservationHolder(cell: CellViewData) : BaseSearchReservationHolder(cell)
    class StaggeredReservationHolder(cell: CellViewData) : BaseSearchReservationHolder(cell)
}
