package events

import bookid.BookIdentifier

/** Posted on the message bus when books went onto the shelf. */
class BookshelfAddEvent(val books: List<BookIdentifier>)

/** Posted on the message bus when books left the shelf. */
class BookshelfDeleteEvent(val books: List<BookIdentifier>)
