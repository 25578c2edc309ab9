package searchentry

/** Where a search is opened from, under the name that the navigator uses. */
typealias SearchEntrance = booksearch.BookSearchSource
