package fetchapi

import fetchresult.FetchResult
import org.json.JSONObject

/**
 * Gives the log files of a time range when the server asks for them, and the outcome of the last fetch.
 */
interface FetchProvider {
    fun getResult(): FetchResult
    fun fetchFiles(beginMilliTimestamp: Long, endMilliTimestamp: Long, params: JSONObject): List<String>
}
