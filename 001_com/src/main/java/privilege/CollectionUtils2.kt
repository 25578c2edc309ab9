package privilege

/**
 * Asked by the privilege facade whether it may start its work now.
 */
interface CollectionUtils2 {
    fun shouldInit(): Boolean
}
