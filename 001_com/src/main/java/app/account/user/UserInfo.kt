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

    fun getUserId(): String
    fun getUserIdLong(): Long
    fun getUserAvatarUrl(): String
    fun getUserName(): String

    fun getAgeRange(): AgeRange
    fun getUserTags(): List<I18nUserTag>
    fun getFirstInstallTime(): Long

    fun getPreferCategories(): List<Long>

    fun getPreferGender(): NovelGender

    fun isLogin(): Boolean

    fun getFissionType(): Int
    fun getUserBio(): String
    fun getUserEmail(): String
    fun getTimeZoneId(): String
    /**
     * Push permission and role are Short codes, not booleans.
     */
    fun getUserAllowPush(): Short
    fun getUserIsAuthor(): Boolean
    fun getUserBirthday(): String
    fun getUserIsSignAuthor(): Boolean
    fun getLastAgeRangeSetTime(): Long

    /**
     * The age-range set time, set count and remaining count are reported separately. This
     * interface derives none of them from the others.
     */
    fun getAgeRangeSetCount(): Int

    fun getAgeRangeRemainSetCount(): Int

    fun getAuthorProfile(): AuthorProfile
    fun isAuthorActive(): Boolean
    fun getAuthorSignStatus(): AuthorSignStatus

    fun getUserRole(): Short

    fun getUserLoginType(): Int

    fun getThirdGender(): I18nNovelGender

    fun getNeedShowBirthday(): Boolean

    fun isDefaultAvatar(): Boolean
    fun isDefaultUserName(): Boolean
    fun getAvatarVerifyStatus(): Int
    fun getNameVerifyStatus(): Int
    fun getBioVerifyStatus(): Int
    /**
     * withIcon selects between border variants; callers must choose one explicitly.
     */
    fun getUserAvatarBorderUrl(withIcon: Boolean): String
}
