/*
 * Checks how ISearchHolderService turns search cells into view models and which factory takes each
 * model. The cell helper builds a CellViewData from a show type, a cell type and books.
 * parseSearchCellModel returns a model paired with whether the cell kind is known.
 * parseSearchResultModel picks a reservation holder for coming-soon cells. The last part resolves
 * the image and size ids from the config providers against the app's resources.
 */
package com.fenrivel.novel.feature.search

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.search.holder.SearchSeriesCollectionHolder
import com.fenrivel.novel.feature.search.holder.reservation.BaseSearchReservationHolder
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.CellType
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType
import com.fenrivel.novel.ssconfig.settings.v546.StyleConfig
import dramaholder.SearchCollectionHolderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import searchcell.SearchBookCell
import searchholder.SearchBookHolderFactory

@RunWith(RobolectricTestRunner::class)
class SearchHolderServiceTest {
    /**
     * Either type may be null, so a cell can be tested on its show type or its cell type alone.
     */
    private fun cell(show: NovelShowType?, type: CellType?, books: List<ApiBookInfo>) = CellViewData().apply {
        showType = show
        cellType = type
        this.books = books
    }

    @Test
    fun cellsBecomeTheModelsThatTheFactoriesTakeAndTheConfigsNameRealResources() {
        val service = ServiceManager.getService(ISearchHolderService::class.java)
        // StyleConfig(false) is the single-column style here; true gives the double-column and
        // staggered variants below.
        val oneColumn = StyleConfig(false)
        val book = ApiBookInfo()

        // A collection cell with series becomes a series model, which the collection factory takes before the default.
        val (collection, known) = service.parseSearchCellModel(cell(NovelShowType.BookList, null, listOf(book)), oneColumn)
        assertTrue(known)
        assertEquals(listOf(book), (collection as SearchSeriesCollectionHolder.SeriesModel).getBookList())
        val factories = service.provideSearchHolderFactories()
        // first picks the earliest factory that accepts the model, so the order of the list
        // decides between the collection factory and any later default.
        assertTrue(factories.first { it.accepts(collection) } is SearchCollectionHolderFactory)
        // An empty one is known but gives no model; an unknown kind is not known.
        assertEquals(null to true, service.parseSearchCellModel(cell(NovelShowType.BookList, null, emptyList()), oneColumn))
        assertEquals(null to false, service.parseSearchCellModel(cell(NovelShowType.WD_POPUP, null, listOf(book)), oneColumn))
        // A search hit takes the page's style and the book factory.
        val hit = service.parseSearchCellModel(cell(NovelShowType.SearchResult, null, listOf(book)), StyleConfig(true)).first
        // The model's double-column flag comes from StyleConfig(true).
        assertTrue((hit as SearchBookCell).isDoubleColumn)
        assertTrue(factories.first { it.accepts(hit) } is SearchBookHolderFactory)

        // Coming-soon cells pick the holder of the page's style.
        val staggered = service.parseSearchResultModel(cell(null, CellType.BookList, listOf(book)), StyleConfig(true))
        assertTrue(staggered.first is BaseSearchReservationHolder.StaggeredReservationHolder)
        assertTrue(service.parseSearchResultModel(cell(null, CellType.BookList, listOf(book)), oneColumn).first
            is BaseSearchReservationHolder.ReservationHolder)
        // A SearchResult cell type gives no reservation holder.
        assertNull(service.parseSearchResultModel(cell(null, CellType.SearchResult, listOf(book)), oneColumn).first)

        // The raw ids are the app's resources.
        val res = RuntimeEnvironment.getApplication().resources
        val error = service.provideNetworkErrorImageConfig()
        // getResourceName throws for an id that is not a resource, so this also checks that the id
        // is valid.
        assertTrue(res.getResourceName(error.imageRes).endsWith("drawable/search_network_error"))
        // A positive pixel size shows that the dimension ids resolve.
        assertTrue(res.getDimensionPixelSize(error.widthRes) > 0)
        assertTrue(res.getDimensionPixelSize(service.provideLoadingLottieConfig().sizeRes) > 0)
    }
}
