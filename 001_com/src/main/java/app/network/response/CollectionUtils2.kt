package app.network.response

object CollectionUtils2 {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)
}
