package readrecord

/** A book in the read history: the progress row that the read history is kept in. */
typealias BookHistoryRecord = entity.BookProgress
