package backflow

import com.fenrivel.novel.rpc.model.ApiBookInfo

/**
 * One item that the back-flow page shows: a book.
 */
class BackFlowItem(private val bookInfo: ApiBookInfo = ApiBookInfo()) {
    fun getBookInfo(): ApiBookInfo = bookInfo

    val bookId: String get() = bookInfo.id
}
