/*
 * Answers each flavor question with a fixed value. The boolean switches are off; margins, radii,
 * config types and the splash colour are zero; and the feedback views are absent. The methods
 * given a value (the expand flag, the mask colour) return it unchanged. Nothing here keeps state,
 * so every call gives the same answer for the same input.
 */
package com.fenrivel.novel.config

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import bookcover.BookCoverLabelView
import com.fenrivel.novel.pages.base.widget.BookCoverView

/**
 * The drama app's flavor: none of the distribution flavor's reader, search and book-mall variations are on, the
 * pages keep their own colours and sizes, and a book cover gets the plain label.
 */
class DramaDistributionFlavorConfig : IDistributionFlavorConfig {
    override fun isReaderBookDistributionEnable(): Boolean = false
    override fun isMeContinueReadEnable(): Boolean = false
    override fun isSequelBookEnable(): Boolean = false
    override fun isUnlimitedSimilarBookEnable(): Boolean = false
    /**
     * Passes the caller's flag through, so true gives true and false gives false.
     */
    override fun isSearchResultSupportExpand(expand: Boolean): Boolean = expand
    override fun isSearchFilterEnable(): Boolean = false
    override fun isSearchFilterTipsEnable(): Boolean = false
    override fun isSearchScrollEnable(): Boolean = false
    override fun getSearchHistoryTopMargin(): Float = 0f
    override fun isSearchTopGradientColor(): Boolean = false
    override fun enableTikTokRedirectUrlOpt(): Boolean = false
    override fun allowInsertNoResultModel(): Boolean = false
    override fun allowShowVideoLabelInSearchInfiniteCard(): Boolean = false
    override fun videoPlayIconEnable(): Boolean = false
    override fun allowSearchVideoShowSubTitle(): Boolean = false
    override fun getMallNewVideoCardMaskColor(originColor: Int): Int = originColor
    override fun getMainDramaTabConfigType(): Int = 0
    override fun getTalveTixSkeletonType(): Int = 0
    /**
     * Leaves the layout's background as it was.
     */
    override fun setUnlimitedFilterBtnBg(layout: FrameLayout) {}
    override fun setUnlimitedFilterScrollBg(view: View): Boolean = false
    /**
     * Returns the parent's child count, e.g. 3 for a parent with three children, which is one past
     * the last child index.
     */
    override fun getContinueReadViewLevel(parent: ViewGroup): Int = parent.childCount
    /**
     * Builds a new label view on each call; the card passed in is not read.
     */
    override fun getBookCoverLabelView(cardView: BookCoverView): BookCoverLabelView = BookCoverLabelView()
    override fun needChangeModuleName(): Boolean = false
    override fun enableMainTabAppearanceSync(): Boolean = false
    override fun enableSearchDayNightAdaptation(): Boolean = false
    override fun getSearchFeedbackView(context: Context): View? = null
    override fun getSearchFeedbackMaskView(context: Context): View? = null
    override fun getNewCardItemMargin(): Int = 0
    override fun getBookCoverUpperLabelRadius(): Float = 0f
    /**
     * Long text in scrolled search results is cut at its end.
     */
    override fun getSearchScrollEllipsisTruncateAt(): TextUtils.TruncateAt = TextUtils.TruncateAt.END
    override fun getSplashThemeColor(): Int = 0
    override fun isCategoryFilterEnable(): Boolean = false
}
