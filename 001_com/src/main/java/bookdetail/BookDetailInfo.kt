package bookdetail

import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.MGetBookDetailData

/** A book's details with their extras (the comment count), as the detail page shows them. */
class BookDetailInfo(
    val bookId: String,
    val bookInfo: ApiBookInfo?,
    val detail: MGetBookDetailData? = null,
    val commentCount: Long = 0L
) {
    constructor(bookId: String, data: MGetBookDetailData, commentCount: Long) :
        this(bookId, data.bookInfo, data, commentCount)
}
