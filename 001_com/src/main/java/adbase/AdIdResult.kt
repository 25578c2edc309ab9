package adbase

/**
 * The ad unit ids configured for one ad position.
 */
class AdIdResult(private val ids: List<String>) {
    fun idList(): List<String> = ids
}
