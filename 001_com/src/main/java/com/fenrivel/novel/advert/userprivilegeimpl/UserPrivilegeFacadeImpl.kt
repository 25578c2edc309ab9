package com.fenrivel.novel.advert.userprivilegeimpl

import android.content.Context
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.PopSubManager
import com.fenrivel.novel.advert.userprivilegeapi.PrivilegeInfo
import com.fenrivel.novel.advert.userprivilegeapi.TimePrivilege
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.userprivilegeapi.VipPrivilege
import com.fenrivel.novel.rpc.model.GetUserVipInfoRequest
import com.fenrivel.novel.rpc.model.GetUserVipInfoResponse
import com.fenrivel.novel.rpc.model.PopupScene
import com.fenrivel.novel.rpc.model.UserProfile
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.base.IAcctManager
import io.reactivex.Observable
import ioscheduler.IoScheduler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import privilege.CollectionUtils2
import privilege.UserInfoModel
import privilegecallback.NewUserProxy
import privilegecallback.PopSubManagerImpl
import privilegecallback.VipPrivilegeListener

/**
 * The user's privileges: the keys that the user's profile lists (as the server answers it), the VIP privilege, and the
 * ad-free time and coupon privileges added on the device. A VIP or a valid ad-free time privilege frees every ad
 * position; the coupon frees the chapter ads. Listeners are told of each change.
 */
class UserPrivilegeFacadeImpl : IUserPrivilegeFacade {
    private val privileges = ConcurrentHashMap<String, PrivilegeInfo>()
    private val listeners = CopyOnWriteArraySet<VipPrivilegeListener>()
    private val initListeners = CopyOnWriteArraySet<PopSubManagerImpl>()
    @Volatile private var profile: UserProfile? = null
    @Volatile private var vipPrivilege: VipPrivilege? = null
    @Volatile private var timePrivilege: PrivilegeInfo? = null
    @Volatile private var couponPrivilege: TimePrivilege? = null
    @Volatile private var newUserProxy: NewUserProxy? = null

    override fun init(context: Context, collectionUtils: CollectionUtils2) {
        if (!collectionUtils.shouldInit()) return
        if (IAcctManager.get().isLogin()) updateUserProfile("init")
    }

    override fun updatePrivilege() = updateUserProfile()

    override fun updatePrivilege(reason: String) = updateUserProfile(reason)

    override fun updatePrivilege(userProfile: UserProfile?) {
        profile = userProfile
        val keys = userProfile?.privilegeList.orEmpty().toSet()
        privileges.keys.retainAll(keys)
        keys.forEach { privileges.putIfAbsent(it, PrivilegeInfo(Long.MAX_VALUE)) }
        // The profile only lists the VIP key: the subscription's terms come from the server's VIP info.
        if (VIP_KEY in keys) requestVipInfo().subscribe({ }, { }) else { vipPrivilege = null }
        notifyChanged()
    }

    override fun updateUserProfile() = updateUserProfile("default")

    override fun updateUserProfile(reason: String) {
        IAccountDelegate.getInstance().getUserProfile().subscribeOn(IoScheduler.get())
            .subscribe({ updatePrivilege(it.userProfile) }, { })
    }

    override fun getUserProfile(): UserProfile? = profile

    override fun isNewUser(): Boolean = profile?.installCode == 1

    override fun hasPrivilege(): Boolean = privileges.values.any { it.isValid() } || hasVipPrivilege()

    override fun isNewUserOrInVip(): Boolean = isNewUser() || hasVipPrivilege()

    override fun hasVipPrivilege(): Boolean = vipPrivilege?.isValid() == true

    override fun getAllPrivilege(): MutableMap<String?, PrivilegeInfo?> {
        val all = HashMap<String?, PrivilegeInfo?>(privileges)
        vipPrivilege?.let { all[VIP_KEY] = it }
        return all
    }

    override fun hasPrivilege(key: String?): Boolean = getPrivilege(key)?.isValid() == true

    override fun hasPrivilege(info: PrivilegeInfo?): Boolean = info?.isValid() == true

    override fun getPrivilege(key: String?): PrivilegeInfo? = if (key == VIP_KEY) vipPrivilege else privileges[key]

    override fun getCouponPrivilege(): TimePrivilege? = couponPrivilege

    override fun getVipPrivilege(): VipPrivilege? = vipPrivilege

    override fun addTemporaryTimePrivilege(info: TimePrivilege?, isFree: Boolean) {
        // A time privilege carries no expiry of its own here: a free one holds until the next profile says otherwise.
        if (info != null && isFree) timePrivilege = PrivilegeInfo(Long.MAX_VALUE)
        notifyChanged()
    }

    override fun addTemporaryCouponPrivilege(info: TimePrivilege?) {
        couponPrivilege = info
        notifyChanged()
    }

    override fun addTemporaryVipPrivilege(info: VipPrivilege?) {
        vipPrivilege = info
        notifyChanged()
    }

    private fun isAdFree(): Boolean = hasVipPrivilege() || timePrivilege?.isValid() == true

    override fun hasAdChapterInternalPrivilege() = isAdFree()
    override fun hasAdBetweenChapterPrivilege() = isAdFree()
    override fun hasInsideChapterPrivilege() = couponPrivilege != null || isAdFree()
    override fun hasVipCouponPrivilege() = couponPrivilege != null
    override fun hasChapterAdFreeCouponPrivilege(bookId: String?, chapterId: String?, reason: String?, watch: Int) =
        hasInsideChapterPrivilege()
    override fun hasSplashAdPrivilege() = isAdFree()
    override fun hasReaderBottomBannerAdPrivilege() = isAdFree()
    override fun hasBookShelfBannerAdPrivilege() = isAdFree()
    override fun hasSeriesBannerAdPrivilege() = isAdFree()
    override fun hasReaderExitAdPrivilege() = isAdFree()
    override fun hasBookHistoryBannerAdPrivilege() = isAdFree()
    override fun hasLtOptReaderAdFreePrivilege() = isAdFree()
    override fun hasRewardAdChapterEndPrivilege() = isAdFree()
    override fun hasChapterLockAdPrivilege() = isAdFree()
    override fun hasDownloadAdPrivilege() = isAdFree()
    override fun hasSeriesInsertAdPrivilege() = isAdFree()
    override fun hasSeriesIMAAdPrivilege() = isAdFree()
    override fun hasSeriesLockAdPrivilege() = isAdFree()

    override fun hasPrivilege(type: PopSubManager.PopSubType?): Boolean = type != null && hasPrivilege(type.name)

    override fun updateSyncPrivilegeTime(needSync: Boolean) {
        if (needSync) updateUserProfile("sync")
    }

    // A subscription in progress holds a valid VIP privilege until the store says otherwise.
    override fun hasVipPrivilegeOrInSub(): Boolean = hasVipPrivilege()

    override fun hasVipEntry(): Boolean = vipPrivilege != null

    override fun updateVipPrivilege(reason: String, allowOrigin: PopupScene): Observable<GetUserVipInfoResponse> =
        requestVipInfo()

    /**
     * Asks the server for the user's VIP info and builds the VIP privilege from it (expiry, cancel, auto-renew, offer),
     * while the user it was asked for is still the current one.
     */
    private fun requestVipInfo(): Observable<GetUserVipInfoResponse> {
        val askedFor = IAcctManager.get().getUserId()
        return UserApiService.getUserVipInfo(GetUserVipInfoRequest().apply { userId = askedFor })
            .subscribeOn(IoScheduler.get())
            .doOnNext { response ->
                if (IAcctManager.get().getUserId() != askedFor) return@doOnNext
                val info = response.data
                // An answer that comes after a profile without the VIP key gives nothing.
                vipPrivilege = if (info?.isVip == true && VIP_KEY in profile?.privilegeList.orEmpty()) {
                    VipPrivilege(info.expireTime, info.cancel, info.autoRenew, info.renewOfferInfo)
                } else null
                notifyChanged()
            }
    }

    override fun registerPrivilegeListener(listener: VipPrivilegeListener?) {
        listener?.let { listeners.add(it) }
    }

    override fun unRegisterPrivilegeListener(listener: VipPrivilegeListener?) {
        listener?.let { listeners.remove(it) }
    }

    override fun registerNewUserProxy(proxy: NewUserProxy?) {
        newUserProxy = proxy
    }

    override fun registerPrivilegeInitListener(listener: PopSubManagerImpl?) {
        listener?.let { initListeners.add(it) }
    }

    private fun notifyChanged() {
        val isVip = hasVipPrivilege()
        val names = getAllPrivilege().filterValues { it?.isValid() == true }.keys.filterNotNull().toSet()
        listeners.forEach { it.onPrivilegeChanged(names) }
        UserPrivilegeDelegator.notifyPrivilegeChanged(
            UserInfoModel(IAcctManager.get().getUserId(), UserInfoModel.PrivilegeInfo(isVip = isVip))
        )
    }

    companion object {
        /** The profile's key of the VIP privilege (the name a privilege listener reads it under). */
        private const val VIP_KEY = "vip"
    }
}
