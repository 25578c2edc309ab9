/*
 * Implements IHomeBridget by delegation. Cover labels come from the distribution flavor config,
 * the upper-right tag wraps the given cover view, and shelf queries go to the IBookShelfRepository
 * instance. OOOo80088 and oOooOo are aliases for RxJava Single and Completable, so shelf results
 * arrive through subscription.
 */
package com.fenrivel.novel.home.impl.bridget

import taglabel.TagLabelView
import bookid.BookRequestModel as BookModel
import bookcover.BookCoverLabelView
import upperrighttag.UpperRightTagLabelImpl
import com.fenrivel.novel.bizbase.bridget.IHomeBridget
import com.fenrivel.novel.config.IDistributionFlavorConfig
import com.fenrivel.novel.pages.base.widget.BookCoverView
import com.fenrivel.novel.pages.library.bookshelf.IBookShelfRepository
import io.reactivex.Completable as oOooOo
import io.reactivex.Single as OOOo80088
import bookmodel.ShelfBookType as BookRef

class HomeBridgetImpl: IHomeBridget {
    override fun createBookCoverLabelView(bookCoverView: BookCoverView): BookCoverLabelView {
        return IDistributionFlavorConfig.instance().getBookCoverLabelView(bookCoverView)
    }

    /**
     * Builds a new UpperRightTagLabelImpl on each call, bound to the given cover view.
     */
    override fun createUpperRightTagLabel(bookCoverView: BookCoverView): TagLabelView {
        return UpperRightTagLabelImpl(bookCoverView)
    }

    /**
     * A null bookId is passed on unchanged, together with the BookRef type.
     */
    override fun isInLocalBookShelf(bookId: String?,bookType: BookRef): OOOo80088<Boolean> {
        return IBookShelfRepository.instance.isInLocalBookShelf(bookId, bookType)
    }

    /**
     * Returns the repository's Completable as is, so the add only takes effect according to how
     * the caller subscribes.
     */
    override fun addBookShelf(userId: String, bookModels: List<BookModel>): oOooOo {
        return IBookShelfRepository.instance.addBookShelf(userId, bookModels)
    }
}
