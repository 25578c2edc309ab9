package com.fenrivel.novel.user.model

import app.account.user.UserInfo
import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.AuthorProfile
import com.fenrivel.novel.rpc.model.AuthorSignStatus
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.rpc.model.I18nUserTag
import com.fenrivel.novel.rpc.model.NovelGender
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The signed-in user's profile as the app keeps it. A user id of 0 is the logged-out device user.
 */
class AcctUserModel : UserInfo {
    var userIdValue: Long = 0L
    override var userName: String = ""
    var avatarUrl: String = ""
    var email: String = ""
    /** The account's own gender code; -1 when unknown. */
    var gender: Int = -1
    var secUserId: String = ""
    var loginType: Int = 0
    private var birthday: String = ""
    private var ageRange: AgeRange = AgeRange.Unknown
    private var preferGenderValue: NovelGender = NovelGender.UNKNOWN
    private var categoryIds: List<Long> = emptyList()
    private var thirdGenderValue: I18nNovelGender = I18nNovelGender.UNKNOWN
    private var enablePersonalAds: Short = 1
    private var allowPush: Short = 0
    private var kids: Boolean = false
    private var timeZone: String = ""
    var firstActivationTime: Long = 0L
    var ageDate: Long = 0L

    override val userId: String get() = userIdValue.toString()
    override val userIdLong: Long get() = userIdValue
    override val userAvatarUrl: String get() = avatarUrl
    override val firstInstallTime: Long get() = firstActivationTime
    override val preferCategories: List<Long> get() = categoryIds
    override val preferGender: NovelGender get() = preferGenderValue
    override val isLogin: Boolean get() = userIdValue != 0L
    override val fissionType: Int get() = 0
    override val userBio: String get() = ""
    override val userEmail: String get() = email
    override val timeZoneId: String get() = timeZone
    override val userAllowPush: Short get() = allowPush
    override val userIsAuthor: Boolean get() = false
    override val userBirthday: String get() = birthday
    override val userIsSignAuthor: Boolean get() = false
    override val lastAgeRangeSetTime: Long get() = ageDate
    override val ageRangeSetCount: Int get() = 0
    override val ageRangeRemainSetCount: Int get() = 1
    override val userLoginType: Int get() = loginType
    override val thirdGender: I18nNovelGender get() = thirdGenderValue
    override val needShowBirthday: Boolean get() = birthday.isEmpty()
    override val isDefaultAvatar: Boolean get() = avatarUrl.isEmpty()
    override val isDefaultUserName: Boolean get() = userName.isEmpty()
    override val avatarVerifyStatus: Int get() = 0
    override val nameVerifyStatus: Int get() = 0
    override val bioVerifyStatus: Int get() = 0

    override fun getAgeRange(): AgeRange = ageRange
    fun setAgeRange(value: AgeRange) { ageRange = value }
    fun getBirthday(): String = birthday
    fun setBirthday(value: String) { birthday = value }
    fun setPreferGender(value: NovelGender) { preferGenderValue = value }
    fun getCategoryIds(): List<Long> = categoryIds
    fun setCategoryIds(value: List<Long>) { categoryIds = value }
    fun setThirdGender(value: I18nNovelGender) { thirdGenderValue = value }
    fun getPersonalAdsEnabled(): Short = enablePersonalAds
    fun setEnablePersonalAds(value: Short) { enablePersonalAds = value }
    fun setAllowPush(value: Short) { allowPush = value }
    fun isKids(): Boolean = kids
    fun setKids(value: Boolean) { kids = value }
    fun setTimeZone(value: String) { timeZone = value }

    override fun getUserTags(): List<I18nUserTag> = emptyList()
    override fun getAuthorProfile(): AuthorProfile = AuthorProfile()
    override fun isAuthorActive(): Boolean = false
    override fun getAuthorSignStatus(): AuthorSignStatus = AuthorSignStatus.NotSigned
    override fun getUserRole(): Short = 0
    override fun getUserAvatarBorderUrl(withIcon: Boolean): String = ""

    fun copy(): AcctUserModel = fromJsonString(toJsonString())

    fun toJsonString(): String = GSON.toJson(this)

    override fun toJson(): JSONObject = JSONObject(toJsonString())

    override fun toString(): String = toJsonString()

    companion object {
        private val GSON = Gson()

        fun fromJsonString(json: String?): AcctUserModel =
            json?.let { runCatching { GSON.fromJson(it, AcctUserModel::class.java) }.getOrNull() } ?: AcctUserModel()
    }
}
