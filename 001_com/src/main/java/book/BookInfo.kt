package book

import jump.JumpData

/** A history entry of a series: the book id and the series it belongs to. */
class BookInfo(private val bookId: String, private val seriesId: String) : JumpData {
    fun getBookId(): String = bookId

    fun getSeriesId(): String = seriesId
}
