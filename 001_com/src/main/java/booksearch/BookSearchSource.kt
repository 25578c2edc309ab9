/*
 * Declares BookSearchSource as a type only; it defines no constants.
 */
package booksearch

enum class BookSearchSource
