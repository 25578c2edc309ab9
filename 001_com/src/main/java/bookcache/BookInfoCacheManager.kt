package bookcache

import com.fenrivel.novel.rpc.model.ApiBookInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The books that the detail-page jumps carry, kept by id for the page that opens, with the stack of the last
 * jump, which tells where it came from.
 */
object BookInfoCacheManager {
    private val books = ConcurrentHashMap<String, ApiBookInfo>()

    @Volatile
    var lastStackTrace: String? = null
        private set

    fun cacheBookInfo(books: List<ApiBookInfo>?) {
        books?.forEach { if (it.id.isNotEmpty()) this.books[it.id] = it }
    }

    fun getBookInfo(bookId: String): ApiBookInfo? = books[bookId]

    fun recordStackTrace(stackTrace: String) {
        lastStackTrace = stackTrace
    }
}
