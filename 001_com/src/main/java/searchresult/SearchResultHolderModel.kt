package searchresult

import com.fenrivel.novel.rpc.model.CellViewData

/** A search result row's model, over the server's cell. */
open class SearchResultHolderModel(val cell: CellViewData)
