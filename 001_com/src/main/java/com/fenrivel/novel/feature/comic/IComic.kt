/*
 * Declares the comic service contract: a config getter, two ways to open a comic by book id (one
 * reporting through ComicOpenCallback, one taking a nullable Context and PageRecorder with string
 * mode and force flag), and a factory that builds the download dialog for a book.
 */
package com.fenrivel.novel.feature.comic

import comicmodel.ComicConfig
import comicmodel.ComicOpenCallback
import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.comicdownload.AbsComicDownloadDialog
import service.IBaseService

interface IComic : IBaseService {
    fun getComicConfig(): ComicConfig
    fun openComic(bookId: String, forceDown: Boolean, mode: Int, fromShelf: Int, callback: ComicOpenCallback)
    fun createDownloadDialog(context: Context,from: String, bookId: String, extra: Int): AbsComicDownloadDialog
    fun openComicWithRecorder(
        context: Context?,
        bookId: String,
        recorder: PageRecorder?,
        mode: String?,
        fromShelf: Int,
        chapterId: Int?,
        forceDown: String?
    )

}
