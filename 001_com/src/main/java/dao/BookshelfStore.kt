/*
 * Stores each user's bookshelf entries and book details in two SQLite tables, and scopes every
 * read and write by user id. Shelf rows are keyed by user, book id and shelf type, while book rows
 * are keyed by user and book id, so one book row serves every type of that book. Batch writes and
 * deletes run inside inTransaction, so a batch is applied whole or not at all. Shelf reads sort by
 * update time, newest first, and queryShelfBooks adds each entry's book name, author, cover and
 * report params through a left join.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import bookid.BookIdentifier
import bookmodel.ShelfBookType
import entity.BookEntity
import entity.BookshelfEntity

/**
 * The bookshelf and book tables, one set of rows per user. A shelf row is keyed by user, book id
 * and type; writing one that exists replaces it.
 */
class BookshelfStore(private val helper: SQLiteOpenHelper) {

    fun queryBookshelfList(userId: String): MutableList<BookshelfEntity> =
        queryShelf("$COL_USER_ID = ?", arrayOf(userId))

    /**
     * The shelf type is passed as the text of its number, and SQLite converts it to a number when
     * comparing it with the INTEGER column. The full primary key is matched, so there is at most
     * one row.
     */
    fun queryBookshelf(userId: String, book: BookIdentifier): BookshelfEntity? =
        queryShelf(
            "$COL_USER_ID = ? AND $COL_BOOK_ID = ? AND $COL_BOOK_TYPE = ?",
            arrayOf(userId, book.bookId, book.bookType.value.toString())
        ).firstOrNull()

    /**
     * An existing row with the same user, book id and type is replaced whole, so any field the
     * entity leaves null is stored as NULL.
     */
    fun insertOrReplaceBookshelves(userId: String, vararg books: BookshelfEntity) {
        inTransaction { db ->
            books.forEach { db.insertWithOnConflict(SHELF, null, it.toValues(userId), SQLiteDatabase.CONFLICT_REPLACE) }
        }
    }

    /** The number of rows deleted. */
    fun deleteBookshelves(userId: String, vararg books: BookshelfEntity): Int {
        // Sums the rows each delete removes. Deleting two entries of which only one is stored
        // returns 1, and entries not on the shelf add 0.
        var count = 0
        inTransaction { db ->
            books.forEach {
                count += db.delete(
                    SHELF, "$COL_USER_ID = ? AND $COL_BOOK_ID = ? AND $COL_BOOK_TYPE = ?",
                    arrayOf(userId, it.bookId, it.bookType.value.toString())
                )
            }
        }
        return count
    }

    /** The user's shelf rows with their books' details, most recently touched first. */
    fun queryBookshelfBookInfoList(userId: String): List<BookshelfBookInfo> =
        queryShelfBooks("s.$COL_USER_ID = ?", arrayOf(userId))

    /**
     * The match is on the shelf table's columns, so an entry is found even when its book row is
     * missing; its book fields are then null.
     */
    fun queryBookshelfBookInfo(userId: String, bookId: String, bookType: ShelfBookType): BookshelfBookInfo? =
        queryShelfBooks(
            "s.$COL_USER_ID = ? AND s.$COL_BOOK_ID = ? AND s.$COL_BOOK_TYPE = ?",
            arrayOf(userId, bookId, bookType.value.toString())
        ).firstOrNull()

    /**
     * Runs one query per id and keeps the results in the order of the ids. Ids with no stored book
     * are dropped, and a repeated id appears twice.
     */
    fun queryBooks(userId: String, vararg bookIds: String): List<BookEntity> =
        bookIds.mapNotNull { queryBook(userId, it) }

    /**
     * The user and book id form the primary key, so reading the first row is enough. The result is
     * null when there is no row, and use closes the cursor.
     */
    fun queryBook(userId: String, bookId: String): BookEntity? {
        helper.readableDatabase.query(
            BOOKS, null, "$COL_USER_ID = ? AND $COL_BOOK_ID = ?", arrayOf(userId, bookId), null, null, null
        ).use { c -> return if (c.moveToFirst()) c.toBook() else null }
    }

    fun insertOrReplaceBooks(userId: String, vararg books: BookEntity) {
        inTransaction { db ->
            books.forEach { db.insertWithOnConflict(BOOKS, null, it.toValues(userId), SQLiteDatabase.CONFLICT_REPLACE) }
        }
    }

    /**
     * setTransactionSuccessful is reached only when block returns normally. If block throws,
     * endTransaction rolls back everything it wrote, and the exception propagates to the caller.
     */
    private fun inTransaction(block: (SQLiteDatabase) -> Unit) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            block(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The id and type go to the entity's constructor, and the remaining columns are copied onto it
     * afterwards.
     */
    private fun queryShelf(selection: String, args: Array<String>): MutableList<BookshelfEntity> {
        helper.readableDatabase.query(SHELF, null, selection, args, null, null, "$COL_UPDATE_TIME DESC").use { c ->
            val result = ArrayList<BookshelfEntity>()
            while (c.moveToNext()) {
                result += BookshelfEntity(c.str(COL_BOOK_ID), ShelfBookType.from(c.int(COL_BOOK_TYPE))).apply {
                    updateTime = c.getLong(c.getColumnIndexOrThrow(COL_UPDATE_TIME))
                    syncState = c.int(COL_SYNC_STATE)
                    addType = c.int(COL_ADD_TYPE)
                    embedBookPoolId = c.str(COL_EMBED_POOL_ID)
                }
            }
            return result
        }
    }

    private fun queryShelfBooks(selection: String, args: Array<String>): List<BookshelfBookInfo> {
        // Both tables have user_id and book_id columns, so a caller's selection must prefix them
        // with s. to keep them unambiguous. The join ignores book_type because book rows have no
        // type, and LEFT JOIN keeps shelf rows whose book is not stored.
        val sql = "SELECT s.$COL_BOOK_ID, s.$COL_BOOK_TYPE, s.$COL_SYNC_STATE, b.$COL_BOOK_NAME, b.$COL_AUTHOR, " +
            "b.$COL_THUMB_URL, b.$COL_REPORT_PARAMS FROM $SHELF s LEFT JOIN $BOOKS b " +
            "ON b.$COL_USER_ID = s.$COL_USER_ID AND b.$COL_BOOK_ID = s.$COL_BOOK_ID " +
            "WHERE $selection ORDER BY s.$COL_UPDATE_TIME DESC"
        helper.readableDatabase.rawQuery(sql, args).use { c ->
            val result = ArrayList<BookshelfBookInfo>()
            while (c.moveToNext()) {
                result += BookshelfBookInfo(c.str(COL_BOOK_ID), ShelfBookType.from(c.int(COL_BOOK_TYPE))).apply {
                    syncState = c.int(COL_SYNC_STATE)
                    bookName = c.str(COL_BOOK_NAME)
                    author = c.str(COL_AUTHOR)
                    // The books table stores the cover under the name thumb_url.
                    coverUrl = c.str(COL_THUMB_URL)
                    reportParamsJson = c.str(COL_REPORT_PARAMS)
                }
            }
            return result
        }
    }

    /**
     * getColumnIndexOrThrow throws when the column is not in the result, so a misspelt or
     * unselected name fails instead of reading a wrong column.
     */
    private fun Cursor.str(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

    /**
     * detailsJson is read only here, because queryShelfBooks does not select the details column.
     */
    private fun Cursor.toBook() = BookEntity(str(COL_BOOK_ID)).apply {
        bookName = str(COL_BOOK_NAME)
        author = str(COL_AUTHOR)
        thumbUrl = str(COL_THUMB_URL)
        reportParamsJson = str(COL_REPORT_PARAMS)
        detailsJson = str(COL_DETAILS)
    }

    /**
     * Every column is written, so under CONFLICT_REPLACE none of the old row's values survive.
     */
    private fun BookshelfEntity.toValues(userId: String) = ContentValues().apply {
        put(COL_USER_ID, userId)
        put(COL_BOOK_ID, bookId)
        put(COL_BOOK_TYPE, bookType.value)
        put(COL_UPDATE_TIME, updateTime)
        put(COL_SYNC_STATE, syncState)
        put(COL_ADD_TYPE, addType)
        put(COL_EMBED_POOL_ID, embedBookPoolId)
    }

    private fun BookEntity.toValues(userId: String) = ContentValues().apply {
        put(COL_USER_ID, userId)
        put(COL_BOOK_ID, bookId)
        put(COL_BOOK_NAME, bookName)
        put(COL_AUTHOR, author)
        put(COL_THUMB_URL, thumbUrl)
        put(COL_REPORT_PARAMS, reportParamsJson)
        put(COL_DETAILS, detailsJson)
    }

    companion object {
        private const val SHELF = "t_bookshelf"
        private const val BOOKS = "t_books"
        private const val COL_USER_ID = "user_id"
        private const val COL_BOOK_ID = "book_id"
        private const val COL_BOOK_TYPE = "book_type"
        private const val COL_UPDATE_TIME = "update_time"
        private const val COL_SYNC_STATE = "sync_state"
        private const val COL_ADD_TYPE = "add_type"
        private const val COL_EMBED_POOL_ID = "embed_book_pool_id"
        private const val COL_BOOK_NAME = "book_name"
        private const val COL_AUTHOR = "author"
        private const val COL_THUMB_URL = "thumb_url"
        private const val COL_REPORT_PARAMS = "report_params"
        private const val COL_DETAILS = "details"

        /**
         * The composite primary keys are what make CONFLICT_REPLACE replace a user's existing row.
         * Because the shelf key includes the type, one book can be on a user's shelf once per
         * type.
         */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS $SHELF ($COL_USER_ID TEXT NOT NULL, $COL_BOOK_ID TEXT NOT NULL, " +
                "$COL_BOOK_TYPE INTEGER NOT NULL, $COL_UPDATE_TIME INTEGER, $COL_SYNC_STATE INTEGER, " +
                "$COL_ADD_TYPE INTEGER, $COL_EMBED_POOL_ID TEXT, PRIMARY KEY ($COL_USER_ID, $COL_BOOK_ID, $COL_BOOK_TYPE))",
            "CREATE TABLE IF NOT EXISTS $BOOKS ($COL_USER_ID TEXT NOT NULL, $COL_BOOK_ID TEXT NOT NULL, " +
                "$COL_BOOK_NAME TEXT, $COL_AUTHOR TEXT, $COL_THUMB_URL TEXT, $COL_REPORT_PARAMS TEXT, $COL_DETAILS TEXT, " +
                "PRIMARY KEY ($COL_USER_ID, $COL_BOOK_ID))",
        )
    }
}
