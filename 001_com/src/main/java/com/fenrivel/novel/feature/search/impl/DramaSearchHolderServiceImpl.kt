/*
 * Search holder service that supplies fixed resource ids for the error image and the loading
 * animation, plus four holder factories. Its two parsers switch on a cell's show type or cell type
 * to build view models. Any type not listed gives null with a false flag.
 */
package com.fenrivel.novel.feature.search.impl

import com.fenrivel.novel.feature.search.ISearchHolderService
import com.fenrivel.novel.feature.search.holder.SearchSeriesCollectionHolder
import com.fenrivel.novel.feature.search.holder.reservation.BaseSearchReservationHolder
import com.fenrivel.novel.rpc.model.CellType
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType
import com.fenrivel.novel.ssconfig.settings.v546.StyleConfig
import dramaholder.SearchCollectionHolderFactory
import dramaholder.SearchReservationHolderFactory
import searchcell.CellViewItem
import searchconfig.ChapterItemInfo
import searchconfig.LoadingLottieConfig
import searchholder.HolderFactory
import searchholder.SearchBookHolderFactory
import searchparser.SearchCellParser
import searchparser.SearchDefaultHolderFactory
import searchresult.SearchResultHolderModel

class DramaSearchHolderServiceImpl : ISearchHolderService {

    companion object {
        /**
         * Animation asset name handed to LoadingLottieConfig, together with a resource id.
         */
        private const val SEARCH_LOADING_ASSET = "search_common_loading.json"
    }

    override fun provideNetworkErrorImageConfig(): ChapterItemInfo {
        return ChapterItemInfo(
            2131234086,
            2131166033,
            2131166032
        )
    }

    override fun provideLoadingLottieConfig(): LoadingLottieConfig {
        return LoadingLottieConfig(
            SEARCH_LOADING_ASSET,
            2131166031
        )
    }

    override fun provideSearchHolderFactories(): List<HolderFactory<*>> {
        // Each call builds a new list with new factory instances, with SearchDefaultHolderFactory
        // placed last.
        return listOf(
            SearchBookHolderFactory(),
            SearchCollectionHolderFactory(),
            SearchReservationHolderFactory(),
            SearchDefaultHolderFactory()
        )
    }

    override fun parseSearchCellModel(cell: CellViewData, style: StyleConfig): Pair<CellViewItem?, Boolean> {
        return when (cell.showType) {
            NovelShowType.BookList -> {
                val model = SearchSeriesCollectionHolder.SeriesModel(cell)
                // A BookList cell yields a SeriesModel only when its book list is non-empty, and
                // otherwise null; the flag is true in both cases.
                if (model.getBookList().isNotEmpty()) model to true else null to true
            }
            NovelShowType.SearchResult -> {
                // Whatever SearchCellParser returns, possibly null, is paired with true.
                SearchCellParser.parse(cell, style) to true
            }
            else -> null to false
        }
    }

    override fun parseSearchResultModel(cell: CellViewData, style: StyleConfig): Pair<SearchResultHolderModel?, Boolean> {
        return when (cell.cellType) {
            CellType.BookList -> {
                // The style chooses a staggered double-column holder or the regular one; both are
                // paired with false.
                if (style.isStaggeredDoubleColumn) {
                    BaseSearchReservationHolder.StaggeredReservationHolder(cell) to false
                } else {
                    BaseSearchReservationHolder.ReservationHolder(cell) to false
                }
            }
            CellType.SearchResult -> {
                // A SearchResult cell gets no model here, only a true flag.
                null to true
            }
            else -> null to false
        }
    }
}
