/*
 * Keeps each user's reading progress in one SQLite table reached through the given
 * SQLiteOpenHelper. Every read goes through query, which sorts by read time newest first and turns
 * each row into a BookProgress with toProgress. Every write goes through saveProgresses, which
 * turns each progress into ContentValues with toValues and writes the whole list in one
 * transaction. toValues writes all twelve columns of CREATE_TABLE and toProgress reads back all
 * but the user id, so a column added to the schema has to be added to both.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import bookid.BookIdentifier
import bookmodel.ShelfBookType
import entity.BookProgress

/**
 * The reading-progress table, one set of rows per user. A row is keyed by user, book id, type and play mode, the
 * key that the progress manager merges on; writing one that exists replaces it.
 */
class ProgressStore(private val helper: SQLiteOpenHelper) {

    /** The user's rows, most recently read first. */
    fun getProgressesByUid(userId: String): List<BookProgress> = query("$COL_USER_ID = ?", arrayOf(userId))

    /**
     * An empty type list returns at once, since "IN ()" is not valid SQL. For two types the
     * selection becomes "user_id = ? AND book_type IN (?,?)", and the arguments are the user id
     * followed by each type's value as text, because the platform query binds only strings.
     */
    fun getProgressesByTypes(userId: String, bookTypes: List<ShelfBookType>): List<BookProgress> =
        if (bookTypes.isEmpty()) emptyList() else query(
            "$COL_USER_ID = ? AND $COL_BOOK_TYPE IN (${bookTypes.joinToString(",") { "?" }})",
            arrayOf(userId) + bookTypes.map { it.value.toString() }
        )

    /**
     * Runs one query per book, so the list follows the order of the given books and is newest
     * first only within each book. A book read in several play modes gives one row per mode, and
     * an empty list makes no query.
     */
    fun getProgressesById(userId: String, books: List<BookIdentifier>): List<BookProgress> = books.flatMap {
        query(
            "$COL_USER_ID = ? AND $COL_BOOK_ID = ? AND $COL_BOOK_TYPE = ?",
            arrayOf(userId, it.bookId, it.bookType.value.toString())
        )
    }

    fun saveProgresses(userId: String, progresses: List<BookProgress>) {
        val db = helper.writableDatabase
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally rolls back every row of this call, so the list is stored all or nothing.
        db.beginTransaction()
        try {
            progresses.forEach { db.insertWithOnConflict(TABLE, null, it.toValues(userId), SQLiteDatabase.CONFLICT_REPLACE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun query(selection: String, args: Array<String>): List<BookProgress> {
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, "$COL_READ_TIME DESC").use { c ->
            val result = ArrayList<BookProgress>()
            while (c.moveToNext()) result += c.toProgress()
            return result
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, so a table
     * without an expected column fails the whole read instead of filling a default.
     */
    private fun Cursor.str(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

    private fun Cursor.toProgress() = BookProgress(str(COL_BOOK_ID), ShelfBookType.from(int(COL_BOOK_TYPE))).apply {
        playModuleType = int(COL_PLAY_MODULE)
        itemId = str(COL_ITEM_ID)
        title = str(COL_TITLE)
        chapterIndex = int(COL_CHAPTER_INDEX)
        serialCount = int(COL_SERIAL_COUNT)
        readProgress = getFloat(getColumnIndexOrThrow(COL_READ_PROGRESS))
        readTimestampMs = getLong(getColumnIndexOrThrow(COL_READ_TIME))
        localFlag = int(COL_LOCAL_FLAG)
        syncStatus = int(COL_SYNC_STATUS)
    }

    private fun BookProgress.toValues(userId: String) = ContentValues().apply {
        put(COL_USER_ID, userId)
        put(COL_BOOK_ID, bookId)
        put(COL_BOOK_TYPE, bookType.value)
        put(COL_PLAY_MODULE, playModuleType)
        put(COL_ITEM_ID, itemId)
        put(COL_TITLE, title)
        put(COL_CHAPTER_INDEX, chapterIndex)
        put(COL_SERIAL_COUNT, serialCount)
        put(COL_READ_PROGRESS, readProgress)
        put(COL_READ_TIME, readTimestampMs)
        put(COL_LOCAL_FLAG, localFlag)
        put(COL_SYNC_STATUS, syncStatus)
    }

    companion object {
        private const val TABLE = "t_book_progress"
        private const val COL_USER_ID = "user_id"
        private const val COL_BOOK_ID = "book_id"
        private const val COL_BOOK_TYPE = "book_type"
        private const val COL_PLAY_MODULE = "play_module_type"
        private const val COL_ITEM_ID = "item_id"
        private const val COL_TITLE = "title"
        private const val COL_CHAPTER_INDEX = "chapter_index"
        private const val COL_SERIAL_COUNT = "serial_count"
        private const val COL_READ_PROGRESS = "read_progress"
        private const val COL_READ_TIME = "read_timestamp_ms"
        private const val COL_LOCAL_FLAG = "local_flag"
        private const val COL_SYNC_STATUS = "sync_status"

        /**
         * IF NOT EXISTS makes this a no-op on a database that already has the table, so it never
         * changes an existing table's columns; only the four key columns are NOT NULL.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE ($COL_USER_ID TEXT NOT NULL, " +
            "$COL_BOOK_ID TEXT NOT NULL, $COL_BOOK_TYPE INTEGER NOT NULL, $COL_PLAY_MODULE INTEGER NOT NULL, " +
            "$COL_ITEM_ID TEXT, $COL_TITLE TEXT, $COL_CHAPTER_INDEX INTEGER, $COL_SERIAL_COUNT INTEGER, " +
            "$COL_READ_PROGRESS REAL, $COL_READ_TIME INTEGER, $COL_LOCAL_FLAG INTEGER, $COL_SYNC_STATUS INTEGER, " +
            "PRIMARY KEY ($COL_USER_ID, $COL_BOOK_ID, $COL_BOOK_TYPE, $COL_PLAY_MODULE))"
    }
}
