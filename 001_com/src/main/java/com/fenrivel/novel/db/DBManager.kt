/*
 * Owns one SQLite helper, built from the application context, and three stores on top of it:
 * accounts, the bookshelf with its books, and reading progress. The companion's functions forward
 * to the matching store, each scoped by user id. The helper and each store are built only when a
 * function that needs them is first called.
 */
package com.fenrivel.novel.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fenrivel.baselib.base.BaseApplication
import bookid.BookIdentifier
import bookmodel.ShelfBookType
import dao.AccountStore
import dao.BookshelfStore
import dao.ProgressStore
import entity.BookEntity
import entity.BookProgress
import entity.BookshelfEntity

/**
 * The app's database and its tables.
 */
class DBManager private constructor(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Runs when a new database is first opened. It creates the account table, every bookshelf
     * table in list order, and then the progress table.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(AccountStore.CREATE_TABLE)
        BookshelfStore.CREATE_TABLES.forEach(db::execSQL)
        db.execSQL(ProgressStore.CREATE_TABLE)
    }

    /**
     * Runs the same statements as onCreate for any version change. With DB_VERSION at 1, it is
     * reached only once that constant is raised.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(AccountStore.CREATE_TABLE)
        BookshelfStore.CREATE_TABLES.forEach(db::execSQL)
        db.execSQL(ProgressStore.CREATE_TABLE)
    }

    companion object {
        private const val DB_NAME = "novel_app.db"
        private const val DB_VERSION = 1

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
         * helper.
         */
        private val instance by lazy { DBManager(BaseApplication.getContext()) }
        private val accountStore by lazy { AccountStore(instance) }

        fun getMultiLoginAccountDao(): AccountStore = accountStore

        private val shelf by lazy { BookshelfStore(instance) }
        fun queryBookshelfList(userId: String) = shelf.queryBookshelfList(userId)
        fun queryBookshelf(userId: String, book: BookIdentifier) = shelf.queryBookshelf(userId, book)
        fun insertOrReplaceBookshelves(userId: String, vararg books: BookshelfEntity) = shelf.insertOrReplaceBookshelves(userId, *books)
        fun deleteBookshelves(userId: String, vararg books: BookshelfEntity) = shelf.deleteBookshelves(userId, *books)
        fun queryBookshelfBookInfoList(userId: String) = shelf.queryBookshelfBookInfoList(userId)
        fun queryBookshelfBookInfo(userId: String, bookId: String, bookType: ShelfBookType) = shelf.queryBookshelfBookInfo(userId, bookId, bookType)
        fun queryBooks(userId: String, vararg bookIds: String) = shelf.queryBooks(userId, *bookIds)
        fun queryBook(userId: String, bookId: String) = shelf.queryBook(userId, bookId)
        fun insertOrReplaceBooks(userId: String, vararg books: BookEntity) = shelf.insertOrReplaceBooks(userId, *books)
        /**
         * Another name for insertOrReplaceBooks; both reach the same store method.
         */
        fun saveBooks(userId: String, vararg books: BookEntity) = shelf.insertOrReplaceBooks(userId, *books)

        private val progress by lazy { ProgressStore(instance) }
        fun getProgressesByUid(userId: String) = progress.getProgressesByUid(userId)
        fun getProgressesByTypes(userId: String, bookTypes: List<ShelfBookType>) = progress.getProgressesByTypes(userId, bookTypes)
        fun getProgressesById(userId: String, books: List<BookIdentifier>) = progress.getProgressesById(userId, books)
        /**
         * Runs the same query as getProgressesByUid.
         */
        fun getLocalProgresses(userId: String) = progress.getProgressesByUid(userId)
        /** The user's rows of these types; the source flags pick no further here (every row is the app's own). */
        fun getProgressesBySource(userId: String, bookTypes: List<ShelfBookType>, forNovel: Boolean, forMedia: Boolean) =
            progress.getProgressesByTypes(userId, bookTypes)
        fun saveProgresses(userId: String, progresses: List<BookProgress>) = progress.saveProgresses(userId, progresses)
    }
}
