package dramaholder

import com.fenrivel.novel.feature.search.holder.SearchSeriesCollectionHolder
import com.fenrivel.novel.feature.search.holder.reservation.BaseSearchReservationHolder
import searchholder.HolderFactory

/** The rows of series collections. */
class SearchCollectionHolderFactory :
    HolderFactory<SearchSeriesCollectionHolder.SeriesModel>(SearchSeriesCollectionHolder.SeriesModel::class.java)

/** The rows of coming-soon series. */
class SearchReservationHolderFactory :
    HolderFactory<BaseSearchReservationHolder>(BaseSearchReservationHolder::class.java)
