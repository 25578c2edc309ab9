/*
 * Declares the per-flavor switches and values that distribution builds use for reader, search,
 * mall card, main tab and splash behavior. Several members build or style views directly instead
 * of returning flags. Implementations are registered with ServiceManager, and callers reach the
 * one in use through instance().
 */
package com.fenrivel.novel.config

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import bookcover.BookCoverLabelView
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.base.widget.BookCoverView

/**
 * 分销版本差异化配置
 */
interface IDistributionFlavorConfig : IService {

    //阅读器书籍分销是否开启
    fun isReaderBookDistributionEnable(): Boolean

    //分销，全场景续读策略
    fun isMeContinueReadEnable(): Boolean

    //是否启动sequel
    fun isSequelBookEnable(): Boolean

    //是否开启无限相似
    fun isUnlimitedSimilarBookEnable(): Boolean

    //搜索结果页是否支持展开更多
    fun isSearchResultSupportExpand(expand: Boolean): Boolean

    //是否能显示搜索结果页 filter
    fun isSearchFilterEnable(): Boolean

    //是否显示搜索结果页 filter 的引导
    fun isSearchFilterTipsEnable(): Boolean

    //搜索结果页是否显示短剧滚动按钮
    fun isSearchScrollEnable(): Boolean

    //搜索前的历史记录 top margin
    fun getSearchHistoryTopMargin():Float

    //Top主题色 gradient style色
    fun isSearchTopGradientColor():Boolean

    //TikTok 跳转链接优化开关
    fun enableTikTokRedirectUrlOpt(): Boolean

    //是否允许插入无结果模块
    fun allowInsertNoResultModel(): Boolean

    //检索页搜索结果视频section开关
    fun allowShowVideoLabelInSearchInfiniteCard(): Boolean

    //视频播放页播放icon
    fun videoPlayIconEnable(): Boolean

    //检索页短视频搜索结果是否显示二级标题
    fun allowSearchVideoShowSubTitle(): Boolean

    /**
     * Receives the mask color a mall video card would otherwise use and returns the color to
     * apply.
     */
    fun getMallNewVideoCardMaskColor(originColor: Int): Int

    //短剧主tab配置类型
    fun getMainDramaTabConfigType(): Int

    //获取book mall的骨架屏类型
    fun getTalveTixSkeletonType(): Int

    /**
     * Works on the passed layout directly and returns nothing.
     */
    fun setUnlimitedFilterBtnBg(layout: FrameLayout)
    /**
     * Also changes the passed view, but unlike setUnlimitedFilterBtnBg it reports a Boolean
     * result.
     */
    fun setUnlimitedFilterScrollBg(view: View): Boolean

    //续读视图的层级
    fun getContinueReadViewLevel(parent: ViewGroup): Int

    //短剧分销专用Label
    fun getBookCoverLabelView(cardView: BookCoverView): BookCoverLabelView

    //是否需要修改模块化的名称
    fun needChangeModuleName(): Boolean

    //主tab外观是否同步
    fun enableMainTabAppearanceSync(): Boolean

    //短剧检索词暗色模式适应
    fun enableSearchDayNightAdaptation(): Boolean

    /**
     * Both feedback views are nullable, so callers must check for null before adding them to a
     * layout.
     */
    fun getSearchFeedbackView(context: Context): View?

    fun getSearchFeedbackMaskView(context: Context): View?

    fun getNewCardItemMargin():Int

    /**
     * The radius is a Float so that fractional corner sizes pass through unchanged.
     */
    fun getBookCoverUpperLabelRadius(): Float

    /**
     * Returns the TextUtils.TruncateAt mode that the search scroll text uses when it is
     * ellipsized.
     */
    fun getSearchScrollEllipsisTruncateAt(): TextUtils.TruncateAt

    fun getSplashThemeColor(): Int

    fun isCategoryFilterEnable(): Boolean

    /**
     * The companion gives the registered flavor config.
     */
    companion object {
        /**
         * Looks up the registered implementation through ServiceManager on every call, with no
         * caching and no fallback.
         */
        fun instance(): IDistributionFlavorConfig = ServiceManager.getService(IDistributionFlavorConfig::class.java)
    }
}
