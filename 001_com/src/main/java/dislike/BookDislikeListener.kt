package dislike

import com.fenrivel.novel.rpc.model.BookDislikeReason

/** Told when the user marks a book as not wanted, so lists can take it out. */
fun interface BookDislikeListener {
    fun onBookDislike(bookId: String, reason: BookDislikeReason?)
}
