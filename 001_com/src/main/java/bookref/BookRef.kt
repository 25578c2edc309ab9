package bookref

/** A reference to a book, handed to the reading-progress lookups. */
class BookRef
