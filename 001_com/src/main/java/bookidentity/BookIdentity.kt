package bookidentity

/** A book by its id and type. */
typealias BookIdentity = bookid.BookIdentifier
