package backflow

import com.fenrivel.novel.rpc.model.ApiBookInfo

/**
 * One item that the back-flow page shows: a book.
 */
class BackFlowItem(private val bookInfo: ApiBookInfo = ApiBookInfo()) {
    fun getBookInfo(): ApiBookInfo = bookInfo

    fun getId(): String = bookInfo.id

    fun getName(): String? = bookInfo.bookName

    fun getCoverUrl(): String? = bookInfo.thumbUrl

    val bookId: String get() = bookInfo.id

    /** The book's genre value (BookGenre); a book without one is a novel. */
    val genreValue: Int get() = bookInfo.genre?.toIntOrNull() ?: 0
}
