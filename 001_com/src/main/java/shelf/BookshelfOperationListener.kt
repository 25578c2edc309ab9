package shelf

import bookid.BookRequestModel

/**
 * One add or delete of a book that a page asks for, and the page's callbacks for its outcome.
 */
interface BookshelfOperationListener {
    fun getBookModel(): BookRequestModel

    fun isAdd(): Boolean

    fun onSuccess(isAdd: Boolean)

    fun onError(isAdd: Boolean, e: Throwable)

    fun onShelfStateChanged(inShelf: Boolean, success: Boolean)
}
