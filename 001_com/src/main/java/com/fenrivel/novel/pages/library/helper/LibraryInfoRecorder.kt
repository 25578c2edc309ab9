/*
 * Keeps today's count of shelf additions in shared preferences, with the day stored as text beside
 * it so the count restarts on a new day.
 */
package com.fenrivel.novel.pages.library.helper

import com.fenrivel.baselib.base.BaseApplication
import entity.BookshelfEntity
import prefs.PrefsUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts the books added to the shelf today.
 */
class LibraryInfoRecorder private constructor() {
    private val prefs by lazy { PrefsUtils.getSharedPreferences(BaseApplication.getContext(), "library_info") }

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * A stored day other than today reads as 0, whatever count is kept.
     */
    fun getTodayAddBookshelfCount(): Int =
        if (prefs.getString(KEY_DAY, null) == today()) prefs.getInt(KEY_COUNT, 0) else 0

    fun recordAddBookshelf(books: List<BookshelfEntity>) {
        // Example: 2 stored for today plus 3 books gives 5; on a new day it writes 3.
        prefs.edit().putString(KEY_DAY, today()).putInt(KEY_COUNT, getTodayAddBookshelfCount() + books.size).apply()
    }

    companion object {
        private const val KEY_DAY = "add_bookshelf_day"
        private const val KEY_COUNT = "add_bookshelf_count"
        private val sInstance by lazy { LibraryInfoRecorder() }

        @JvmStatic
        fun getInstance(): LibraryInfoRecorder = sInstance
    }
}
