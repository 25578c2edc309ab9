/*
 * Declares the account service contract as an IService and gives callers one way to reach its
 * registered implementation. Accessors for login state, profile fields, preferences, age range and
 * verification status sit beside operations returning RxJava types: logout gives a Completable and
 * the server email check gives a Single. The companion resolves the implementation through
 * findService on every call, so IMPL, get(), getInstance() and instance() all return whatever
 * getService() finds at that moment.
 */
package com.fenrivel.novel.user.base

import android.content.SharedPreferences
import app.login.LoginVerifyCallback
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.rpc.model.I18nUserTag
import com.fenrivel.novel.rpc.model.NovelGender
import io.reactivex.Completable
import io.reactivex.Single
import service.findService
import java.util.concurrent.atomic.AtomicInteger

/** The account's own preferences, in the property form that the One Tap code reads. */
val IAcctManager.userSp: SharedPreferences get() = getUserSp()

/**
 * None of the members below has a default body, so an implementation registered for this type must
 * supply every one of them.
 */
interface IAcctManager : IService {

    fun onSessionExpired(reason: String, overridePendingTransition: List<*>)

    fun registerAccountSessionExpiredListener()

    fun initAcctManager()

    fun firstLaunchUpdateUserInfo()

    fun updateUserInfo(
        localChange: Boolean,
        source: AtomicInteger,
        enableEncrypt: Boolean,
        dialogTitle: String,
        dialogContent: String?
    )

    fun clearSessionCookie(reason: String)

    fun logout(reason: String): Completable

    fun registerUserProfileChangeListener(callback: LoginVerifyCallback)

    fun unRegisterUserProfileChangeListener(callback: LoginVerifyCallback)

    fun notifyLoginStatueChange(success: Boolean)

    fun updateUserPreferCategories(categories: List<Long>)

    fun setPreferCategories(categories: List<Long>)

    fun getPreferCategories(): List<Long>

    fun setPreferGender(gender: NovelGender)

    fun getPreferGender(): NovelGender

    fun getUserSp(): SharedPreferences

    fun getEmailCheckStatus(): Int

    fun getEmailCheckStatusFromServer(): Single<Int>

    fun setUserBirthday(birthday: String)

    fun getUserBirthday(): String

    fun getUserAgeRange(): AgeRange

    fun setUserAgeRange(ageRange: AgeRange)

    fun getLastAgeRangeSetTime(): Long

    fun getAgeRangeSetCount(): Int

    fun getAgeRangeRemainSetCount(): Int

    fun getServerAgeRangeRemainSetCount(): Int

    fun setUserAnonymous()

    fun getUserId(): String

    fun getUserIdLong(): Long

    fun isDefaultUserName(): Boolean

    fun isUserAnonymous(): Boolean

    fun isUserUnder18(): Boolean

    fun isLogin(): Boolean

    fun getUserLoginType(): Int

    fun getUserEmail(): String

    fun getUserName(): String

    fun getUserBio(): String

    fun getUserAvatarUrl(): String

    fun getUserAvatarBorderUrl(isFansGroup: Boolean): String

    fun isDefaultAvatar(): Boolean

    fun setUserAllowPush(allow: Short, isShowingUserInfo: Any?)

    fun getUserIsAuthor(): Boolean

    fun getUserIsSignedAuthor(): Boolean

    fun getUserIsSignAuthor(): Boolean

    fun getUserTags(): List<I18nUserTag>

    fun getUserAllowPush(): Short

    fun getUserString(): String

    fun setUserAgeDate(dateTime: Long)

    fun setFirstActivationTime(time: Long)

    fun getFirstInstallTime(): Long

    fun setChatbotPrivacyPopupEnable(enable: Boolean)

    fun isBookHistoryFirstLoad(): Boolean
    fun setBookHistoryFirstLoad()

    fun getNeedShowBirthday(): Boolean

    fun getThirdGender(): I18nNovelGender

    fun getAvatarVerifyStatus(): Int
    fun getNameVerifyStatus(): Int
    fun getBioVerifyStatus(): Int
    fun resetSlowVerifyStatus()

    fun getFissionType(): Int

    fun getHasClickedFeedbackDot(): Boolean

    fun setHasClickedFeedbackDot()

    fun getWithdrawRedDotNeedShow(): Boolean

    fun needShowWithdraw(): Boolean

    fun setWithdrawRedDotClicked()

    fun setUserTimeZone(timezoneId: String)

    fun getTimeZoneId(): String


    companion object {
        const val RETRY_COUNT = 3
        /**
         * The four email status codes are consecutive values, one apart, starting at 1000.
         */
        const val EMAIL_STATUS_NOT_SET = 1000
        const val EMAIL_STATUS_NONE = 1001
        const val EMAIL_STATUS_EXIST_NOT_VERIFIED = 1002
        const val EMAIL_STATUS_EXIST_AND_VERIFIED = 1003

        /**
         * Action strings and the event name are shared constants, so senders and receivers can
         * match on the same value.
         */
        const val ACTION_USER_PROFILE_UPDATE = "action_user_profile_update"
        const val ACTION_WITHDRAW_CLICKED = "action_withdraw_clicked"
        const val ACTION_USER_SESSION_EXPIRED = "action_reading_user_session_expired"

        const val EVENT_USER_PROFILE_UPDATE = "userProfileUpdate"
        fun getService(): IAcctManager {
            // findService gives a nullable result, and the !! turns a missing registration into a
            // NullPointerException here instead of returning null; the cast then narrows the
            // result to IAcctManager.
            val service = findService(IAcctManager::class)
            return service!! as IAcctManager
        }

        /**
         * IMPL is a computed property, not a stored one, so every read calls getService() again
         * and nothing is cached.
         */
        val IMPL: IAcctManager
            get() = getService()

        /**
         * get(), getInstance() and instance() are plain aliases of getService() and behave exactly
         * like it.
         */
        fun get(): IAcctManager = getService()

        fun getInstance(): IAcctManager = getService()

        fun instance(): IAcctManager = getService()
    }
}
