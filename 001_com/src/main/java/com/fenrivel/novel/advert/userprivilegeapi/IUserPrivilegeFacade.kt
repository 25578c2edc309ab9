package com.fenrivel.novel.advert.userprivilegeapi

import privilegecallback.NewUserProxy
import privilegecallback.PopSubManagerImpl
import privilegecallback.VipPrivilegeListener
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.GetUserVipInfoResponse
import com.fenrivel.novel.rpc.model.PopupScene
import com.fenrivel.novel.rpc.model.UserProfile
import io.reactivex.Observable
import privilege.CollectionUtils2

/**
 * 用户权益相关接口
 */
interface IUserPrivilegeFacade : IService {
    /**
     * 初始化用户权益信息
     * 1.获取到 Android Context
     */
    fun init(context: Context, collectionUtils: CollectionUtils2)

    /**
     * 更新用户信息
     */
    fun updatePrivilege()

    /**
     * 更新用户信息
     */
    fun updatePrivilege(reason: String)

    /**
     * 更新用户信息
     */
    fun updatePrivilege(userProfile: UserProfile?)

    /**
     * 更新用户权益信息
     */
    fun updateUserProfile()

    /**
     * 更新用户权益信息
     *
     * @param reason 更新请求原因
     */
    fun updateUserProfile(reason: String)

    /**
     * 获取用户权益信息
     *
     * @return 用户权益信息
     */
    fun getUserProfile(): UserProfile?

    /**
     * @return 是否是新用户
     */
    fun isNewUser(): Boolean

    /**
     * The key, PrivilegeInfo and PopSubType overloads all take nullable parameters. A bare null
     * argument is ambiguous between them in Kotlin, so it must carry a type.
     */
    fun hasPrivilege(): Boolean

    /**
     * 是否是新用户或VIP用户
     */
    fun isNewUserOrInVip(): Boolean

    /**
     * 是否是 vip
     */
    fun hasVipPrivilege(): Boolean

    /**
     * 获取用户的所有权益
     *
     * @return 所有权益
     */
    fun getAllPrivilege(): MutableMap<String?, PrivilegeInfo?>?

    /**
     * 检查某一项权益 key 是否存在，或者是否在生效期
     *
     * @param key 权益 key
     * @return 是否生效
     */
    fun hasPrivilege(key: String?): Boolean

    /**
     * 检查某一项权益 key 是否存在，或者是否在有效期
     *
     * @param info 权益实体
     * @return 是否生效
     */
    fun hasPrivilege(info: PrivilegeInfo?): Boolean

    /**
     * 获取某一项权益
     *
     * @param key 权益 key
     * @return 权益
     */
    fun getPrivilege(key: String?): PrivilegeInfo?

    fun getCouponPrivilege(): TimePrivilege?

    fun getVipPrivilege(): VipPrivilege?

    /**
     * 向用户动态添加某一项权益
     *
     * @param info 权益
     */
    fun addTemporaryTimePrivilege(info: TimePrivilege?, isFree: Boolean)

    /**
     * 向用户动态添加某一项权益
     *
     * @param info 权益
     */
    fun addTemporaryCouponPrivilege(info: TimePrivilege?)

    /**
     * 向用户动态添加某一项权益
     *
     * @param info 权益
     */
    fun addTemporaryVipPrivilege(info: VipPrivilege?)

    /**
     * -------------------------------- 免广告权益 -----------------------------------------
     */
    fun hasAdChapterInternalPrivilege(): Boolean

    /**
     * 是否拥有免章间广告的权益
     *
     * @return 是否有免广告权益
     */
    fun hasAdBetweenChapterPrivilege(): Boolean

    /**
     * --------------------------------------- 免广券 ------------------------------------
     */
    fun hasInsideChapterPrivilege(): Boolean

    /**
     * --------------------------------------- 全免广券 ------------------------------------
     */
    fun hasVipCouponPrivilege(): Boolean

    /**
     * 通过 BookId + ChapterId 检查免广券权益
     *
     * @param bookId    -- 需要校验的 Book ID
     * @param chapterId -- 需要校验的 Chapter ID
     * @param reason    -- 章节解锁的场景
     * @param watch     -- 看完章节的集数
     * @return 拥有权益则返回 true
     */
    fun hasChapterAdFreeCouponPrivilege(
        bookId: String?,
        chapterId: String?,
        reason: String?,
        watch: Int
    ): Boolean

    /**
     * 是否拥有开屏页权益
     */
    fun hasSplashAdPrivilege(): Boolean

    /**
     * 是否拥有阅读器底部Banner权益
     */
    fun hasReaderBottomBannerAdPrivilege(): Boolean

    /**
     * 是否拥有书架Banner权益
     */
    fun hasBookShelfBannerAdPrivilege(): Boolean

    /**
     * 是否拥有剧集页Banner权益
     */
    fun hasSeriesBannerAdPrivilege(): Boolean

    /**
     * 是否拥有退出阅读器页面广告
     */
    fun hasReaderExitAdPrivilege(): Boolean

    /**
     * 是否拥有历史Banner权益
     */
    fun hasBookHistoryBannerAdPrivilege(): Boolean

    /**
     * 是否拥有阅读器免广告权益
     */
    fun hasLtOptReaderAdFreePrivilege(): Boolean

    /**
     * 是否拥有章节激励广告权益
     */
    fun hasRewardAdChapterEndPrivilege(): Boolean

    /**
     * 是否拥有章节解锁广告权益
     */
    fun hasChapterLockAdPrivilege(): Boolean

    /**
     * 是否拥有下载广告权益
     */
    fun hasDownloadAdPrivilege(): Boolean

    /**
     * 是否拥有 SeriesInsert 广告权益
     */
    fun hasSeriesInsertAdPrivilege(): Boolean

    /**
     * 是否拥有 hasSeriesIMAAd 广告权益
     */
    fun hasSeriesIMAAdPrivilege(): Boolean

    /**
     * 是否拥有 hasSeriesLockAd 广告权益
     */
    fun hasSeriesLockAdPrivilege(): Boolean

    /**
     * 检查某一项权益类型是否存在
     *
     * @return 是否生效
     */
    fun hasPrivilege(type: PopSubManager.PopSubType?): Boolean

    fun updateSyncPrivilegeTime(needSync: Boolean)

    /**
     * 是否有 vip 权益或在订阅中
     */
    fun hasVipPrivilegeOrInSub(): Boolean
    fun hasVipEntry(): Boolean

    /**
     * 更新用户权益信息
     *
     * @param reason 更新请求原因
     * @return 更新请求 Observable
     */
    fun updateVipPrivilege(reason: String, allowOrigin: PopupScene): Observable<GetUserVipInfoResponse>

    /**
     * vip 更新监听器注册
     *
     * @param listener 监听器
     */
    fun registerPrivilegeListener(listener: VipPrivilegeListener?)

    /**
     * vip 更新监听器反注册
     *
     * @param listener 监听器
     */
    fun unRegisterPrivilegeListener(listener: VipPrivilegeListener?)

    /**
     * 新客代理注册
     *
     * @param proxy 新客代理
     */
    fun registerNewUserProxy(proxy: NewUserProxy?)

    /**
     * 权益初始化监听器注册
     *
     * @param listener 监听器
     */
    fun registerPrivilegeInitListener(listener: PopSubManagerImpl?)
}
