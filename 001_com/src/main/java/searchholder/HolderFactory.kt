package searchholder

import searchcell.SearchBookCell

/** Makes the search page's row for the models of one class; the page takes the first factory that accepts a model. */
abstract class HolderFactory<T : Any>(private val modelClass: Class<T>) {
    fun accepts(model: Any): Boolean = modelClass.isInstance(model)
}

/** The rows of search hits. */
class SearchBookHolderFactory : HolderFactory<SearchBookCell>(SearchBookCell::class.java)
