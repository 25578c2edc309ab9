/*
 * Contract that supplies search-page UI configuration (network-error image and loading animation),
 * the holder factories, and parsers that turn a server cell into a view model.
 */
package com.fenrivel.novel.feature.search

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.ssconfig.settings.v546.StyleConfig
import searchcell.CellViewItem
import searchconfig.ChapterItemInfo
import searchconfig.LoadingLottieConfig
import searchholder.HolderFactory
import searchresult.SearchResultHolderModel

interface ISearchHolderService : IService {
    fun provideNetworkErrorImageConfig(): ChapterItemInfo
    fun provideLoadingLottieConfig(): LoadingLottieConfig
    
    /**
     * 提供搜索页面所需的定制化 HolderFactory 列表。
     */
    fun provideSearchHolderFactories(): List<HolderFactory<*>>

    /**
     * Each parser returns a possibly null model paired with a Boolean flag whose meaning is set by
     * the implementation.
     */
    fun parseSearchCellModel(cell: CellViewData, style: StyleConfig): Pair<CellViewItem?, Boolean>

    fun parseSearchResultModel(cell: CellViewData, style: StyleConfig): Pair<SearchResultHolderModel?, Boolean>
}
