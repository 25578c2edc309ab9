package shelf

import shelfmodel.BookshelfModel

/**
 * Told the shelf's books each time the local shelf changes.
 */
interface BookshelfUpdateListener {
    fun onBookshelfUpdate(list: List<BookshelfModel>)
}
