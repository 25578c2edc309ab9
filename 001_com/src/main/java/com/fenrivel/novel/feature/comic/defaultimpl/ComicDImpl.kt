/*
 * Stands in for the comic feature: it hands out a default config and an empty download dialog, and
 * both open calls return without doing anything, so a given callback is never called.
 */
package com.fenrivel.novel.feature.comic.defaultimpl

import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.comic.IComic
import com.fenrivel.novel.feature.comicdownload.AbsComicDownloadDialog
import comicmodel.ComicConfig
import comicmodel.ComicOpenCallback

/** Default comic feature: there is no comic reader, so nothing opens. */
class ComicDImpl : IComic {
    override fun getComicConfig(): ComicConfig = ComicConfig()

    /**
     * The callback is never called, so callers waiting on it get no result.
     */
    override fun openComic(bookId: String, forceDown: Boolean, mode: Int, fromShelf: Int, callback: ComicOpenCallback) {
    }

    /**
     * A new empty dialog object for each call; the arguments do not shape it.
     */
    override fun createDownloadDialog(context: Context, from: String, bookId: String, extra: Int): AbsComicDownloadDialog =
        object : AbsComicDownloadDialog() {}

    override fun openComicWithRecorder(
        context: Context?,
        bookId: String,
        recorder: PageRecorder?,
        mode: String?,
        fromShelf: Int,
        chapterId: Int?,
        forceDown: String?
    ) {
    }
}
