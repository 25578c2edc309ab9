package adbase

/**
 * The ad unit ids configured for one ad position; code -1 when they could not be read.
 */
class AdIdResult(private val ids: List<String>, val code: Int = 0) {
    fun idList(): List<String> = ids

    override fun toString(): String = "AdIdResult(ids=$ids, code=$code)"
}
