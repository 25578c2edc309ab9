package searchmodel

/** One cell of the search page. */
class CellModel

/** A result of the search page. */
class SearchResult

/** Where a search is opened from. */
typealias BookSearchParams = booksearch.BookSearchSource
