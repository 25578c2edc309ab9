package app.account.user

import com.fenrivel.novel.rpc.model.AgeRange
import com.fenrivel.novel.rpc.model.AuthorProfile
import com.fenrivel.novel.rpc.model.AuthorSignStatus
import com.fenrivel.novel.rpc.model.I18nNovelGender
import com.fenrivel.novel.rpc.model.I18nUserTag
import com.fenrivel.novel.rpc.model.NovelGender

import org.json.JSONException
import org.json.JSONObject

interface UserInfo {

    /**
     * Callers must handle JSONException when serialising.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject

    val userId: String
    val userIdLong: Long
    val userAvatarUrl: String
    val userName: String

    fun getAgeRange(): AgeRange
    fun getUserTags(): List<I18nUserTag>
    val firstInstallTime: Long

    val preferCategories: List<Long>

    val preferGender: NovelGender

    val isLogin: Boolean

    val fissionType: Int
    val userBio: String
    val userEmail: String
    val timeZoneId: String
    /**
     * Push permission and role are Short codes, not booleans.
     */
    val userAllowPush: Short
    val userIsAuthor: Boolean
    val userBirthday: String
    val userIsSignAuthor: Boolean
    val lastAgeRangeSetTime: Long

    /**
     * The age-range set time, set count and remaining count are reported separately. This
     * interface derives none of them from the others.
     */
    val ageRangeSetCount: Int

    val ageRangeRemainSetCount: Int

    fun getAuthorProfile(): AuthorProfile
    fun isAuthorActive(): Boolean
    fun getAuthorSignStatus(): AuthorSignStatus

    fun getUserRole(): Short

    val userLoginType: Int

    val thirdGender: I18nNovelGender

    val needShowBirthday: Boolean

    val isDefaultAvatar: Boolean
    val isDefaultUserName: Boolean
    val avatarVerifyStatus: Int
    val nameVerifyStatus: Int
    val bioVerifyStatus: Int
    /**
     * withIcon selects between border variants; callers must choose one explicitly.
     */
    fun getUserAvatarBorderUrl(withIcon: Boolean): String
}
