package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import entity.StoredLoginAccount

/**
 * The multi-login account table. Inserting a user id that exists replaces its row, and a new
 * current account clears the current mark of the others.
 */
class AccountStore(private val helper: SQLiteOpenHelper) {

    fun findByUserId(userId: String): StoredLoginAccount? =
        query("$COL_USER_ID = ?", arrayOf(userId)).firstOrNull()

    /** Most recent login first. */
    fun getAll(): List<StoredLoginAccount> = query(null, null)

    fun insert(account: StoredLoginAccount) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            if (account.isCurrent) {
                db.update(TABLE, ContentValues().apply { put(COL_CURRENT, 0) }, null, null)
            }
            db.insertWithOnConflict(TABLE, null, account.toValues(), SQLiteDatabase.CONFLICT_REPLACE)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun update(account: StoredLoginAccount) {
        helper.writableDatabase.update(TABLE, account.toValues(), "$COL_USER_ID = ?", arrayOf(account.userId))
    }

    fun deleteByUserId(userId: String) {
        helper.writableDatabase.delete(TABLE, "$COL_USER_ID = ?", arrayOf(userId))
    }

    fun clearAll() {
        helper.writableDatabase.delete(TABLE, null, null)
    }

    private fun query(selection: String?, args: Array<String>?): List<StoredLoginAccount> {
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, "$COL_LAST_LOGIN DESC").use { c ->
            val result = ArrayList<StoredLoginAccount>()
            while (c.moveToNext()) result += c.toAccount()
            return result
        }
    }

    private fun StoredLoginAccount.toValues() = ContentValues().apply {
        put(COL_USER_ID, userId)
        put(COL_SEC_USER_ID, secUserId)
        put(COL_USER_NAME, userName)
        put(COL_AVATAR, avatarUrl)
        put(COL_EMAIL, email)
        put(COL_GENDER, gender)
        put(COL_LAST_LOGIN, lastLoginTime)
        put(COL_CURRENT, if (isCurrent) 1 else 0)
        put(COL_VIP, if (isVip) 1 else 0)
    }

    private fun Cursor.toAccount() = StoredLoginAccount(
        getString(getColumnIndexOrThrow(COL_USER_ID)),
        getString(getColumnIndexOrThrow(COL_SEC_USER_ID)),
        getString(getColumnIndexOrThrow(COL_USER_NAME)),
        getString(getColumnIndexOrThrow(COL_AVATAR)),
        getString(getColumnIndexOrThrow(COL_EMAIL)),
        getInt(getColumnIndexOrThrow(COL_GENDER)),
        getLong(getColumnIndexOrThrow(COL_LAST_LOGIN)),
        getInt(getColumnIndexOrThrow(COL_CURRENT)) == 1,
        getInt(getColumnIndexOrThrow(COL_VIP)) == 1
    )

    companion object {
        const val TABLE = "multi_login_account"
        private const val COL_USER_ID = "user_id"
        private const val COL_SEC_USER_ID = "sec_user_id"
        private const val COL_USER_NAME = "user_name"
        private const val COL_AVATAR = "avatar_url"
        private const val COL_EMAIL = "email"
        private const val COL_GENDER = "gender"
        private const val COL_LAST_LOGIN = "last_login_time"
        private const val COL_CURRENT = "is_current"
        private const val COL_VIP = "is_vip"

        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE ($COL_USER_ID TEXT PRIMARY KEY, " +
            "$COL_SEC_USER_ID TEXT, $COL_USER_NAME TEXT, $COL_AVATAR TEXT, $COL_EMAIL TEXT, " +
            "$COL_GENDER INTEGER, $COL_LAST_LOGIN INTEGER, $COL_CURRENT INTEGER, $COL_VIP INTEGER)"
    }
}
