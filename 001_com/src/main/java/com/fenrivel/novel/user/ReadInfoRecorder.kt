/*
 * Keeps a user's reading statistics (total, daily, per-book and text-to-speech time, plus
 * comment-dialog pacing) in one UserReadInfo. That object is held in memory and stored as JSON in
 * a preferences file named by user id. Mutators fetch a nested object through getBookReadInfo or
 * getTodayReadInfo, change it, write it back into the parent and then call saveUserReadInfo.
 * onUserChange reloads the file and the info for a new account. Data loaded while logged out is
 * kept apart so getReadTime can add it.
 */
package com.fenrivel.novel.user

import android.content.Context
import android.content.SharedPreferences
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.user.api.BookReadInfo
import com.fenrivel.novel.user.api.IReadInfoRecorder
import com.fenrivel.novel.user.api.UserReadInfo
import com.fenrivel.novel.user.api.UserTodayReadInfo
import com.fenrivel.novel.user.base.IAcctManager
import preference.PreferenceUtils
import app.network.response.JsonUtils
import app.network.response.Logger2
import util.Stopwatch

class ReadInfoRecorder : IReadInfoRecorder {

    /**
     * Assigned inside fetchCacheUserInfo when nobody is logged in. It is declared before
     * mUserReadInfo; otherwise its null initializer would run after that load and erase the value.
     */
    private var mTempUserReadInfo: UserReadInfo? = null // 未登录时读取到的阅读信息
    private var mRealPreferences: SharedPreferences = getPreferences(BaseApplication.getContext())
    /**
     * Evaluated once, on first use: it reuses the logged-out snapshot if there is one, else it
     * reads the uid "0" file. onUserChange does not recompute it.
     */
    private val mUnLoginUserReadInfo by lazy { mTempUserReadInfo ?: fetchCacheUserInfo(getPreferences(BaseApplication.getContext(), "0")) }
    /**
     * Must follow mRealPreferences, which fetchCacheUserInfo reads as its default argument,
     * because property initializers run in declaration order.
     */
    private var mUserReadInfo: UserReadInfo = fetchCacheUserInfo()

    companion object {
        const val TAG = "ReadInfoRecorder"
        const val USER_READ_INFO_CACHE = "user_read_info_cache_for_uid_%s"
        const val KEY_USER_READ_INFO = "user_read_info"
    }

    override fun onAddBookshelf() {
        val userReadInfo = mUserReadInfo
        val todayReadInfo = getTodayReadInfo()
        todayReadInfo.onAddBookshelf()
        userReadInfo.setTotalReadTime(todayReadInfo.getReadTime())
        saveUserReadInfo(userReadInfo)
    }

    /**
     * Preferences are swapped first because fetchCacheUserInfo defaults to mRealPreferences; the
     * other order would reload the previous user's data.
     */
    fun onUserChange(){
        mRealPreferences = getPreferences(BaseApplication.getContext())
        mUserReadInfo = fetchCacheUserInfo()
    }


    /**
     * The callback saves through saveUserReadInfo, so it persists only when userInfo equals the
     * current mUserReadInfo.
     */
    private fun getTotalComicAndNovelReadTime(userInfo: UserReadInfo = mUserReadInfo): Long {
        return userInfo.getTotalComicAndNovelReadTime { userReadInfo ->
            saveUserReadInfo(userReadInfo)
        }
    }

    override fun getTotalTtsTime(userReadInfo: UserReadInfo?): Long {
        return (userReadInfo ?: mUserReadInfo).getTotalTtsTime { info ->
            saveUserReadInfo(info)
        }
    }

    override fun getReadAndTtsTotalTime(): Long {
        return getTotalComicAndNovelReadTime() + getTotalTtsTime()
    }


    private fun fetchCacheUserInfo(preferences: SharedPreferences = mRealPreferences): UserReadInfo {
        // A null parse result becomes an empty UserReadInfo, so callers never receive null.
        var userInfo = JsonUtils.fromJson(preferences.getString(KEY_USER_READ_INFO, ""), UserReadInfo::class.java)
        if (userInfo == null) {
            Logger2.e(TAG, "fetchCacheUserInfo failed")
            userInfo = UserReadInfo()
        } else {
            Logger2.i(TAG, "fetchCacheUserInfo success")
        }
        // Applies to whichever file was read, including the uid "0" file loaded for
        // mUnLoginUserReadInfo.
        if(!IAcctManager.getInstance().isLogin()){
            mTempUserReadInfo = userInfo
        }
        return userInfo
    }

    private fun getPreferences(context: Context, uid: String = IAcctManager.getInstance().getUserId()): SharedPreferences {
        // Example: uid 42 gives user_read_info_cache_for_uid_42. The default uid is looked up on
        // every call.
        val dir = String.format(USER_READ_INFO_CACHE, uid)
        return PreferenceUtils.getPrivate(context, dir)
    }

    private fun saveUserReadInfo(userInfo: UserReadInfo) {
        // Compared with equals, so changes made to a UserReadInfo that is unequal to mUserReadInfo
        // stay in memory only.
        if (mUserReadInfo != userInfo) return
        val older = Stopwatch()
        val json = userInfo.toJson()
        mRealPreferences.edit().putString(KEY_USER_READ_INFO, json).apply()
        Logger2.i(TAG, "save userReadInfo = %s, time = %s", json, older.elapsedTime())
    }

    /**
     * Attaches the record to userInfo but never saves it; callers persist it with
     * saveUserReadInfo.
     */
    override fun getTodayReadInfo(userReadInfo: UserReadInfo?): UserTodayReadInfo {
        val userInfo = userReadInfo ?: mUserReadInfo
        var todayReadInfo = userInfo.getTodayReadInfo()
        // The in-memory record is reused only if it is for today. Otherwise the stored JSON is
        // tried, and if that is absent or not for today, a new UserTodayReadInfo replaces it.
        if (todayReadInfo?.isToday() != true) {
            todayReadInfo = JsonUtils.fromJson(userInfo.todayReadInfoJson, UserTodayReadInfo::class.java)
            if (todayReadInfo?.isToday() == true) {
                userInfo.setTodayReadInfo(todayReadInfo)
            } else {
                todayReadInfo = UserTodayReadInfo()
                userInfo.setTodayReadInfo(todayReadInfo)
            }
        }
        // Non-null on each path: either isToday() was true on it or it was just created.
        return todayReadInfo!!
    }

    override fun getReadChapterCount(bookId: String): Long {
        return getBookReadInfo(bookId).readChapterCount
    }

    override fun setReadChapterCount(bookId: String, chapterCount: Long) {
        val userReadInfo = mUserReadInfo
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.readChapterCount = chapterCount
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        saveUserReadInfo(userReadInfo)
    }

    override fun setReadWordCount(bookId: String, wordCount: Long) {
        val userReadInfo = mUserReadInfo
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.readWordCount = wordCount
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        saveUserReadInfo(userReadInfo)
    }

    override fun getReadWordCount(bookId: String): Long {
        return getBookReadInfo(bookId).readWordCount
    }

    override fun getCommentDialogIntervalReadTime(bookId: String): Long {
        return getBookReadInfo(bookId).commentDialogIntervalReadTime
    }

    override fun addCommentDialogIntervalReadTime(bookId: String?, time: Long) {
        if (bookId == null) return
        val userReadInfo = mUserReadInfo
        val bookReadInfo = getBookReadInfo(bookId)

        // Interval time accumulates only after the dialog has been shown at least once. With count
        // 0 this is a no-op; with count 1, stored 300 and time 60, the result is 360.
        if (bookReadInfo.commentDialogShowCount <= 0) {
            return
        }
        bookReadInfo.commentDialogIntervalReadTime += time
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        saveUserReadInfo(userReadInfo)
    }

    /**
     * Unlike the add variant, this ignores the show count.
     */
    override fun setCommentDialogIntervalReadTime(bookId: String?, time: Long) {
        if (bookId == null) return
        val userReadInfo = mUserReadInfo
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.commentDialogIntervalReadTime = time
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        saveUserReadInfo(userReadInfo)
    }

    override fun getCommentDialogLastShowTime(bookId: String): Long {
        return getBookReadInfo(bookId).commentDialogLastShowTime
    }

    override fun setCommentDialogLastShowTime(bookId: String, time: Long) {
        val userReadInfo = mUserReadInfo
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.commentDialogLastShowTime = time
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        saveUserReadInfo(userReadInfo)
    }

    override fun getCommentDialogShowCount(bookId: String): Int {
        return getBookReadInfo(bookId).commentDialogShowCount
    }

    override fun setCommentDialogShowCount(bookId: String, count: Int) {
        val userReadInfo = mUserReadInfo
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.commentDialogShowCount = count
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        saveUserReadInfo(userReadInfo)
    }

    override fun getReadTime(bookId: String, includeTemp: Boolean): Long {
        var cachedTime = getBookReadInfo(bookId).readTime
        // Logged-out time for the same book is added only when logged in. For example, 120 plus 30
        // logged-out returns 150.
        if (includeTemp && IAcctManager.getInstance().isLogin()) {
            cachedTime += getBookReadInfo(bookId, mUnLoginUserReadInfo).readTime
        }

        return cachedTime
    }

    /**
     * Parses once per book and keeps the object in bookReadInfoCache. Setters change that cached
     * instance and must also store its toJson() in bookReadInfoJson to keep the JSON map in step.
     * Missing or unparsable JSON yields a new BookReadInfo, which is cached as well.
     */
    private fun getBookReadInfo(bookId: String, userReadInfo: UserReadInfo = mUserReadInfo): BookReadInfo {
        userReadInfo.bookReadInfoCache[bookId]?.let { return it }
        val json = userReadInfo.bookReadInfoJson[bookId]
        val bookReadInfo = if (json == null) {
            Logger2.e(TAG, "getCacheBookInfo failed bookId: $bookId")
            BookReadInfo()
        } else {
            Logger2.i(TAG, "getCacheBookInfo success bookId: $bookId")
            JsonUtils.fromJson(json, BookReadInfo::class.java) ?: BookReadInfo()
        }
        userReadInfo.bookReadInfoCache[bookId] = bookReadInfo
        return bookReadInfo
    }

    /**
     * Adds time to the user total, the book and today's record. It then sets the total read time
     * field to today's read time before saving.
     */
    override fun addReadTime(bookId: String?, time: Long, isVideo: Boolean) {
        if (bookId == null) return
        val userReadInfo = mUserReadInfo
        userReadInfo.addReadTime(time)
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.readTime += time
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        val todayReadInfo = getTodayReadInfo()
        todayReadInfo.addReadTime(time, isVideo)
        userReadInfo.setTotalReadTime(todayReadInfo.getReadTime())
        saveUserReadInfo(userReadInfo)
        // After saving, passes this book's cumulative readTime as read_time_exceed to the fragment
        // from getUgFragment, when one is found.
        val exceedParam = (service.findService(IUg::class) as? IUg)?.getUgFragment()
        if(exceedParam!==null){
            exceedParam.updateParam("read_time_exceed",bookReadInfo.readTime)
        }
    }

    /**
     * Same steps as addReadTime, applied to text-to-speech time and without the fragment update.
     */
    override fun addTtsTime(bookId: String?, time: Long) {
        if (bookId == null) return
        val userReadInfo = mUserReadInfo
        userReadInfo.addTtsTime(time)
        val bookReadInfo = getBookReadInfo(bookId)
        bookReadInfo.ttsTime += time
        userReadInfo.bookReadInfoJson[bookId] = bookReadInfo.toJson()
        val todayReadInfo = getTodayReadInfo()
        todayReadInfo.addTtsTime(time)
        userReadInfo.setTotalReadTime(todayReadInfo.getReadTime())
        saveUserReadInfo(userReadInfo)
    }
}
