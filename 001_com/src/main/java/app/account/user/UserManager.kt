package app.account.user

import android.content.SharedPreferences

import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.AuthorProfile
import com.fenrivel.novel.rpc.model.GetUserProfileData
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.rpc.model.UserProfile
import com.fenrivel.novel.user.model.AcctUserModel

import io.reactivex.Observable

/**
 * Setters change one field at a time. buildUserModel and setUserProfile handle whole models.
 */
interface UserManager {

    /**
     * A copy of the kept model; changing it changes nothing until it is written back.
     */
    fun getUserModelCopy(): AcctUserModel

    val userSp: SharedPreferences
    // =============================   基本能力   =============================

    fun applyAccountUser(iUser: IBDAccountUserEntity?, loginEntryType:Int, isLogin: Boolean?)

    fun isUserAnonymous(): Boolean

    fun setUserBirthday(birthday: String)
    fun setUserAgeRange(ageRange: AgeRange)
    fun setUserAgeDate(dayOfAdult: Long)

    fun clearSession()

    fun setUserAnonymous()
    fun setThirdGender(thirdGender: I18nNovelGender)
    fun setUserAvatar(avatar: String, isNetAvatar : Boolean)
    fun setChatbotPrivacyPopupEnable(enable: Boolean)

    /**
     * The state is a plain Int with no range enforced by this interface.
     */
    fun updateUserState(state: Int)

    /**
     * fields is nullable; the result is an Observable, so callers subscribe to get the data.
     */
    fun fetchUserProfile(fields: List<String>?, source: String, needExtra: Boolean): Observable<GetUserProfileData>

    // =============================   复合能力   =============================

    fun buildUserModel(
        userProfile: UserProfile,
        authorProfile: AuthorProfile,
        isAuthorActive: Boolean,
    ): AcctUserModel?

    fun setUserProfile(
        newModel: AcctUserModel?,
        retrySignDeclare: Boolean = false,
        preferredCategories: List<Long>? = null,
        callback: (() -> Unit)? = {}
    ): Observable<GetUserProfileData>

    fun setPreferCategories(categories: List<Long>)
    fun setPreferGender(preferGender: NovelGender)

    fun setFirstActivationTime(time: Long)
    fun setUserName(userName: String)
    fun setUserTimeZone(timeZone: String)

    /**
     * Unlike setPreferCategories and setPreferGender, these return the resulting model.
     */
    fun updateUserPreferCategories(preferCategories: List<Long>): AcctUserModel

    fun updateUserPreferGender(preferGender: NovelGender): AcctUserModel

    fun setLoginType(loginType: Int)

    /** Takes the server's profile into the kept model and gives the model; null when there is none to sync. */
    fun syncUserProfile(userProfile: UserProfile, authorProfile: AuthorProfile?, initBusiness: Boolean): AcctUserModel?

    /** Writes the avatar border choice (the owned borders, the chosen one) to the server's profile. */
    fun updateUserAvatarBorder(borderList: List<String>?, borderId: String?, isSelected: Boolean): Observable<GetUserProfileData>

    fun resetSlowVerifyStatus()
}
