/*
 * Declares a service contract, extending IService so an implementation can be looked up at
 * runtime, for building cover label views, checking local shelf membership and adding books to the
 * shelf.
 */
package com.fenrivel.novel.bizbase.bridget

import taglabel.TagLabelView

import bookcover.BookCoverLabelView

import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.pages.base.widget.BookCoverView

import io.reactivex.Single as OOOo80088
import io.reactivex.Completable as oOooOo

import bookmodel.ShelfBookType as BookRef

import bookid.BookRequestModel as BookModel

interface IHomeBridget : IService {
    /**
     * Both label factories may return null, so callers must handle a cover without a label.
     */
    fun createBookCoverLabelView(view: BookCoverView): BookCoverLabelView?
    fun createUpperRightTagLabel(view: BookCoverView): TagLabelView?
    fun isInLocalBookShelf(bookId: String?, bookRef: BookRef): OOOo80088<Boolean>
    /**
     * The Completable is nullable and must be checked before subscribing.
     */
    fun addBookShelf(bookId: String, books: List<BookModel>): oOooOo?
}
