package app.network.response

object CollectionUtils2 {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    /** The list in consecutive pieces of at most size items. */
    @JvmStatic
    fun <T> divideList(list: List<T>, size: Int): List<List<T>> = list.chunked(size)
}
