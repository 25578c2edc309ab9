/*
 * Declares the app-wide setting switches that each flavor answers, covering startup, lottie,
 * fonts, login options, language, age gate, search and tabs. The companion resolves a single
 * implementation into IMPL when it is first initialized. It uses the registered ISettingConfig
 * service if there is one, and otherwise the default that the IMainBridget service supplies.
 * Callers read ISettingConfig.IMPL, so this choice is made once and is not revisited.
 */
package com.fenrivel.novel.config

import android.content.Context
import android.graphics.Typeface
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.bizbase.bridget.IMainBridget
import com.fenrivel.novel.ssconfig.settings.v546.SearchResultDoubleColumnV546Model

interface ISettingConfig : IService {

    //是否允许磁盘扫描
    fun allowDiskScan(): Boolean

    //主tab允许加载lottie
    fun allowMainTabLottie(): Boolean

    /**
     * 是否隐藏【已追书籍】-"My List" tab
     */
    fun enableHideMyListTab(): Boolean

    /**
     * 是否启用gecko方式的lottie
     */
    fun enableGeckoLottie(): Boolean

    /**
     * 是否支持独立进程配置
     */
    fun enableNewProcess(): Boolean

    /**
     * 是否展示闪屏Lottie
     */
    fun showSplashLottie(): Boolean

    //CDN图片前缀
    fun getCdnImgPrefix(): String

    /**
     * regular字体
     */
    fun getRegularFont(): Typeface?

    //是否开启弹窗任务
    fun enablePopTask(): Boolean

    /**
     * 开通作者
     */
    fun isShowBecomeWriter(): Boolean

    // 是否展示Twitter登录
    fun isTwitterLoginOpen(): Boolean

    //语言列表展示调序优化
    fun localeLanguageOpt(): Boolean

    /**
     * 是否支持手机号登录
     */
    fun enablePhoneLogin(): Boolean

    fun needShowUserLanguageItem(): Boolean

    /**
     * In the drama flavor, the item is hidden only for users under 18 while the under-18
     * restriction feature is on.
     */
    fun needShowAgeGateItem(): Boolean

    fun isHalfLogin(): Boolean

    fun isSetFacebookSdkDataOptions(): Boolean

    fun needShowSplashLottie(): Boolean

    //切换语言后是否立即刷新tab，不等页面退出
    fun needRefreshTabImmediately(): Boolean

    //是否还需要展示 ug 入口
    fun needShowUgShortcut(): Boolean

    //章节结束是否展示问题反馈
    fun isChapterEndQuestionEnable(): Boolean

    //回流判断开关
    fun needCheckBackFlow(): Boolean

    //收集gender选择
    fun needCollectGenderPrefer(): Boolean

    //获取服务器区域
    fun needGetServerRegion(): Boolean

    //控制详情页作者可以点击
    fun isDetailAuthorClick(): Boolean

    //是否禁止承接UG入口
    fun forBiddenUgUndertake(): Boolean

    //两列搜索结果页配置
    fun getSearchResultDoubleColumnV546Config(enable: Boolean): SearchResultDoubleColumnV546Model

    // 主tab 栏，背景是否显示渐变色
    fun mainTabGradientColorEnable(): Boolean

    // 是否展示Tiktok 登录
    fun isTiktokLoginOpen(): Boolean

    // 是否支持SSO 能力
    fun isSsoOpen(): Boolean

    /**
     * Takes a Context because the drama flavor answers from BusinessInitHelper's age gate check
     * rather than from a constant.
     */
    fun hasUserActivated(context: Context): Boolean

    companion object {
        @JvmField
        val IMPL: ISettingConfig = beginImpl()

        /**
         * The elvis fallback runs only when no ISettingConfig service is registered. If
         * IMainBridget is not registered either, the call on its null result throws while the
         * companion initializes.
         */
        private fun beginImpl(): ISettingConfig {
            return ServiceManager.getService(ISettingConfig::class.java)
                ?: ServiceManager.getService(IMainBridget::class.java).getDefaultSettingConfig()
        }
    }
}
