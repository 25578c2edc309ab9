/*
 * Keeps one AcctUserModel loaded from the account preferences and changes it only through update,
 * which edits it under its own lock, writes its JSON back and returns a copy. Account sign-ins and
 * sign-outs, the profile setters and syncUserProfile all go through update. The anonymous flag,
 * the chatbot popup flag and the user state are separate preference keys outside the model.
 * Profile requests are built from the kept model or a given one and sent through UserApiService,
 * and a non-success code becomes ApiException2. In this class a successful server write does not
 * by itself change the kept model.
 */
package com.fenrivel.novel.user

import android.content.Context
import android.content.SharedPreferences
import app.account.user.UserManager
import app.error.ApiException2
import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.AuthorProfile
import com.fenrivel.novel.rpc.model.GetUserProfileData
import com.fenrivel.novel.rpc.model.GetUserProfileRequest
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.rpc.model.SetUserProfileRequest
import com.fenrivel.novel.rpc.model.UserProfile
import com.fenrivel.novel.rpc.rpc.UserApiService
import com.fenrivel.novel.user.model.AcctUserModel
import com.ss.android.account.AbsAccountUserEntity
import io.reactivex.Observable

/**
 * The user's model as the device keeps it (JSON in the account preferences), and the profile
 * requests to the server that read and write it. Every change is stored at once.
 */
class UserModelManager : UserManager {
    /**
     * Opened once per manager. The model JSON and the flag keys below share this one file, which
     * userSp also hands out.
     */
    private val prefs: SharedPreferences =
        BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Changed in place, so that a UserInfo handed out once always reads the current user. */
    private val model: AcctUserModel = AcctUserModel.fromJsonString(prefs.getString(KEY_MODEL, null))

    /** The kept model itself (read-only use). */
    fun model(): AcctUserModel = model

    /**
     * Runs change on the live model while holding its lock, so concurrent setters neither
     * interleave their fields nor store a half-changed JSON. The write uses apply, so it reaches
     * disk asynchronously. The caller gets a snapshot copy that later changes will not touch.
     */
    private fun update(change: AcctUserModel.() -> Unit): AcctUserModel = synchronized(model) {
        model.change()
        prefs.edit().putString(KEY_MODEL, model.toJsonString()).apply()
        model.copy()
    }

    /**
     * Copied under the same lock that update holds, so a copy never sees a change that is only
     * half done.
     */
    override fun getUserModelCopy(): AcctUserModel = synchronized(model) { model.copy() }

    override val userSp: SharedPreferences get() = prefs

    override fun applyAccountUser(iUser: IBDAccountUserEntity?, loginEntryType: Int, isLogin: Boolean?) {
        // A null entity leaves the model as it was.
        iUser ?: return
        update {
            userIdValue = iUser.userId
            // A null sec id or email is stored as "", because the model's fields are non-null.
            secUserId = iUser.secUserId ?: ""
            email = iUser.email ?: ""
            loginType = loginEntryType
            (iUser as? AbsAccountUserEntity)?.let {
                // Only fills an empty name or avatar. A value that is already kept, for example
                // one from setUserName or from a server profile, is not overwritten by the
                // account's.
                if (userName.isEmpty()) userName = it.userName ?: ""
                if (avatarUrl.isEmpty()) avatarUrl = it.avatarUrl ?: ""
            }
        }
    }

    /**
     * Read straight from preferences rather than from the model, so clearSession leaves it as it
     * is. It is false until setUserAnonymous runs.
     */
    override fun isUserAnonymous(): Boolean = prefs.getBoolean(KEY_ANONYMOUS, false)

    override fun setUserAnonymous() {
        prefs.edit().putBoolean(KEY_ANONYMOUS, true).apply()
    }

    override fun setUserBirthday(birthday: String) {
        update { setBirthday(birthday) }
    }

    override fun setUserAgeRange(ageRange: AgeRange) {
        update { setAgeRange(ageRange) }
    }

    override fun setUserAgeDate(dayOfAdult: Long) {
        update { ageDate = dayOfAdult }
    }

    /** The account leaves: the model is the logged-out device user's again (the device's own fields stay). */
    override fun clearSession() {
        // Resets only the account fields. Birthday, age range, prefer gender, categories, push and
        // ads settings, time zone, borders, first activation time and ageDate keep their values. A
        // userIdValue of 0 makes isLogin false.
        update {
            userIdValue = 0L
            secUserId = ""
            userName = ""
            avatarUrl = ""
            email = ""
            gender = -1
            loginType = 0
            setThirdGender(I18nNovelGender.UNKNOWN)
        }
    }

    override fun setThirdGender(thirdGender: I18nNovelGender) {
        // Inside the update lambda the model is the innermost receiver, so this calls the model's
        // setter, not this method again. The same holds for setPreferGender below.
        update { setThirdGender(thirdGender) }
    }

    override fun setUserAvatar(avatar: String, isNetAvatar: Boolean) {
        update { avatarUrl = avatar }
    }

    /**
     * Stored under its own key outside the model JSON, so model copies and clearSession leave it
     * alone.
     */
    override fun setChatbotPrivacyPopupEnable(enable: Boolean) {
        prefs.edit().putBoolean(KEY_CHATBOT_POPUP, enable).apply()
    }

    override fun updateUserState(state: Int) {
        prefs.edit().putInt(KEY_STATE, state).apply()
    }

    /**
     * Sends only the kept user's id. The map turns any code other than SUCCESS into ApiException2,
     * with -1 when the code is missing. Subscribers therefore get data only on success and an
     * error otherwise.
     */
    override fun fetchUserProfile(fields: List<String>?, source: String, needExtra: Boolean): Observable<GetUserProfileData> {
        val request = GetUserProfileRequest()
        // When logged out, the id sent is "0", because userId is derived from userIdValue.
        request.userId = model.userId
        return UserApiService.getUserProfile(request).map {
            if (it.code != ApiErrorCode.SUCCESS) throw ApiException2(it.code?.value ?: -1, it.message, it.logID)
            it.data
        }
    }

    /**
     * Merges the server profile into a fresh copy and leaves the kept model and the preferences
     * unchanged, unlike syncUserProfile.
     */
    override fun buildUserModel(userProfile: UserProfile, authorProfile: AuthorProfile, isAuthorActive: Boolean): AcctUserModel? =
        model.copy().apply { applyProfile(userProfile) }

    override fun setUserProfile(
        newModel: AcctUserModel?,
        retrySignDeclare: Boolean,
        preferredCategories: List<Long>?,
        callback: (() -> Unit)?
    ): Observable<GetUserProfileData> {
        // With no new model, the kept one is sent as it is. An empty name, birthday or time zone
        // is sent as null rather than "".
        val source = newModel ?: model
        val request = SetUserProfileRequest().apply {
            userId = source.userId
            username = source.userName.ifEmpty { null }
            profileGender = source.preferGender
            ageRange = source.getAgeRange()
            birthday = source.getBirthday().ifEmpty { null }
            preferCategories = preferredCategories
            isAllowPush = source.userAllowPush.toInt()
            enablePersonalAds = source.getPersonalAdsEnabled()
            isKids = source.isKids()
            timeZone = source.timeZoneId.ifEmpty { null }
        }
        // callback runs on each success value, after the map has checked the code, so it never
        // runs for a failed write.
        return write(request).doOnNext { callback?.invoke() }
    }

    /**
     * Shared by setUserProfile and updateUserAvatarBorder, with the same success check as
     * fetchUserProfile.
     */
    private fun write(request: SetUserProfileRequest): Observable<GetUserProfileData> =
        UserApiService.setUserProfile(request).map {
            if (it.code != ApiErrorCode.SUCCESS) throw ApiException2(it.code?.value ?: -1, it.message, it.logID)
            it.data
        }

    override fun setPreferCategories(categories: List<Long>) {
        update { setCategoryIds(categories) }
    }

    override fun setPreferGender(preferGender: NovelGender) {
        update { setPreferGender(preferGender) }
    }

    override fun setFirstActivationTime(time: Long) {
        update { firstActivationTime = time }
    }

    override fun setUserName(userName: String) {
        update { this.userName = userName }
    }

    override fun setUserTimeZone(timeZone: String) {
        update { setTimeZone(timeZone) }
    }

    /**
     * Does the same as setPreferCategories but also returns the stored snapshot from update.
     */
    override fun updateUserPreferCategories(preferCategories: List<Long>): AcctUserModel =
        update { setCategoryIds(preferCategories) }

    override fun updateUserPreferGender(preferGender: NovelGender): AcctUserModel =
        update { setPreferGender(preferGender) }

    /** Nothing of a slow verification is kept on the device. */
    override fun resetSlowVerifyStatus() = Unit

    override fun setLoginType(loginType: Int) {
        update { this.loginType = loginType }
    }

    /**
     * Unlike buildUserModel, the merge here is stored and its copy returned.
     */
    override fun syncUserProfile(userProfile: UserProfile, authorProfile: AuthorProfile?, initBusiness: Boolean): AcctUserModel? =
        update { applyProfile(userProfile) }

    /**
     * borderList adds to the owned borders; a selected borderId is worn; with neither, the worn
     * border is taken off.
     */
    override fun updateUserAvatarBorder(borderList: List<String>?, borderId: String?, isSelected: Boolean): Observable<GetUserProfileData> {
        val request = SetUserProfileRequest().apply {
            userId = model.userId
            // Merges the owned borders with the new ones, dropping duplicates and keeping first
            // occurrences: owned [a, b] plus [b, c] gives [a, b, c]. A null list sends null.
            avatarBorderList = borderList?.let { (model.avatarBorders + it).distinct() }
            // When selected, borderId is sent, and it may itself be null. With no list and no
            // selection, "" takes the border off. A list without a selection sends null.
            avatarBorderId = when {
                isSelected -> borderId
                borderList == null -> ""
                else -> null
            }
        }
        return write(request)
    }

    /** The server's fields over the kept ones; a field the server leaves out stays as it was. */
    private fun AcctUserModel.applyProfile(profile: UserProfile) {
        profile.username?.let { userName = it }
        profile.avatarUrl?.let { avatarUrl = it }
        profile.ageRange?.let { setAgeRange(it) }
        profile.birthday?.let { setBirthday(it) }
        profile.profileGender?.let { setPreferGender(it) }
        profile.preferCategories?.let { setCategoryIds(it) }
        // Push and personal ads are taken on every merge, not only when present; push becomes the
        // Short that the model keeps.
        setAllowPush(profile.isAllowPush.toShort())
        setEnablePersonalAds(profile.enablePersonalAds)
        profile.avatarBorderList?.let { avatarBorders = it }
        profile.avatarBorderId?.let { avatarBorderId = it }
    }

    /**
     * Renaming the file or a key leaves values already stored under the old name unread.
     */
    private companion object {
        const val PREFS = "acct_user"
        const val KEY_MODEL = "user_model"
        const val KEY_ANONYMOUS = "user_anonymous"
        const val KEY_CHATBOT_POPUP = "chatbot_privacy_popup_enable"
        const val KEY_STATE = "user_state"
    }
}
