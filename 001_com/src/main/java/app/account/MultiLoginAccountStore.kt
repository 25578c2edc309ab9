/*
 * Persists the accounts that have logged in through the AccountStore DAO obtained from DBManager,
 * converting between stored rows and LoginAccountInfo. Each Async method posts its synchronized
 * counterpart to one single-thread scheduler, so writes queued that way run in submission order
 * off the caller's thread, while direct calls take the object's lock instead. saveUserModel and
 * saveBdAccount build a LoginAccountInfo from a login source and hand it to saveAccount, which
 * fills its blank fields from the earlier stored row and inserts it as current. updateVipStatus,
 * removeAccount and both builders ignore ids that are empty or "0".
 */
package app.account

import app.network.response.Logger3
import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.ss.android.account.AbsAccountUserEntity
import com.ss.android.ugc.bytex.pthread.base.PThreadExecutorsUtils
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.user.api.model.LoginAccountInfo
import com.fenrivel.novel.user.model.AcctUserModel
import dao.AccountStore
import entity.StoredLoginAccount
import io.reactivex.Scheduler
import java.util.concurrent.ThreadFactory
import scheduling.ExecutorSchedulers

object MultiLoginAccountStore {
    private val LOG = Logger3("MultiLoginAccountStore")

    // All store operations posted asynchronously run on this single background thread
    private val scheduler: Scheduler = ExecutorSchedulers.from(
        PThreadExecutorsUtils.newSingleThreadExecutor(ThreadFactory { runnable ->
            Thread(runnable, "multi-login-account-store")
        })
    )

    @Synchronized
    fun getAccount(userId: String): LoginAccountInfo? {
        // Returns null when no stored row has this userId.
        return getStore().findByUserId(userId)?.toLoginInfo()
    }

    // Returns all stored accounts, marking the one matching currentUserId as current
    @Synchronized
    fun getAccounts(currentUserId: String?): List<LoginAccountInfo> {
        // Fresh LoginAccountInfo objects are built, so the isCurrent flags set below replace the
        // stored flags and are not written back.
        val accounts = getStore().getAll().map { it.toLoginInfo() }
        // A null id becomes "", so then an account is marked current only if its own userId is
        // empty.
        val userId = currentUserId ?: ""
        for (account in accounts) {
            account.isCurrent = account.userId == userId
        }
        return accounts
    }

    fun updateVipStatusAsync(userId: String, isVip: Boolean) {
        // Returns at once; the change is applied later on the store thread, behind any earlier
        // queued calls.
        scheduler.scheduleDirect { updateVipStatus(userId, isVip) }
    }

    @Synchronized
    fun updateVipStatus(userId: String, isVip: Boolean) {
        if (!isValidUserId(userId)) return
        val storedAccount = getStore().findByUserId(userId) ?: return
        // Unknown users and unchanged flags stop here, so no write or log happens.
        if (storedAccount.isVip == isVip) return
        storedAccount.isVip = isVip
        getStore().update(storedAccount)
        LOG.info("update vip status userId = %s, isVip = %s", userId, isVip)
    }
    @Synchronized
    fun clearAccounts() {
        getStore().clearAll()
        LOG.info("clear all multi login accounts")
    }

    fun removeAccountAsync(userId: String) {
        scheduler.scheduleDirect { removeAccount(userId) }
    }

    @Synchronized
    fun removeAccount(userId: String) {
        if (!isValidUserId(userId)) return

        getStore().deleteByUserId(userId)
    }

    private fun isValidUserId(userId: String): Boolean = userId.isNotEmpty() && userId != "0"


    private fun getStore(): AccountStore = DBManager.Companion.getMultiLoginAccountDao()

    fun saveAccount(info: LoginAccountInfo) {
        // The previous row is read before the insert so its fields can fill blanks in the new
        // record.
        val old = getStore().findByUserId(info.userId)?.toLoginInfo()
        val newInfo = mergeAccountInfo(info, old).apply { isCurrent = true }
        getStore().insert(newInfo.toStoredAccount())
        LOG.info("save multi login account userId = %s", newInfo.userId)
    }

    // Fills the empty fields of info from the previously stored account
    fun mergeAccountInfo(info: LoginAccountInfo, old: LoginAccountInfo?): LoginAccountInfo {
        // Changes and returns the same info object; for example an empty userName with old
        // userName "abc" becomes "abc", and gender -1 counts as unset, while isVip, lastLoginTime
        // and isCurrent always come from info.
        old ?: return info
        if (info.secUserId.isEmpty()) info.secUserId = old.secUserId
        if (info.userName.isEmpty()) info.userName = old.userName
        if (info.avatarUrl.isEmpty()) info.avatarUrl = old.avatarUrl
        if (info.email.isEmpty()) info.email = old.email
        if (info.gender == -1) info.gender = old.gender
        return info
    }

    private fun StoredLoginAccount.toLoginInfo(): LoginAccountInfo = LoginAccountInfo().also {
        it.userId = userId
        it.secUserId = secUserId
        it.userName = userName
        it.avatarUrl = avatarUrl
        it.email = email
        it.gender = gender
        it.lastLoginTime = lastLoginTime
        it.isCurrent = isCurrent
        it.isVip = isVip
    }

    private fun LoginAccountInfo.toStoredAccount(): StoredLoginAccount = StoredLoginAccount(
        userId,
        secUserId,
        userName,
        avatarUrl,
        email,
        gender,
        lastLoginTime,
        isCurrent,
        isVip
    )

    fun saveUserModelAsync(model: AcctUserModel, isVip: Boolean) {
        scheduler.scheduleDirect { saveUserModel(model, isVip) }
    }

    @Synchronized
    fun saveUserModel(model: AcctUserModel, isVip: Boolean) {
        // An id that converts to "" or "0" stops the save here.
        val userId = model.userId.toString()
        if (!isValidUserId(userId)) return

        val account = LoginAccountInfo().apply {
            this.userId = userId
            userName = model.userName
            avatarUrl = model.avatarUrl
            email = model.email
            gender = model.gender
            // Each save stamps the current time rather than any time from the model.
            lastLoginTime = System.currentTimeMillis()
            isCurrent = true
            this.isVip = isVip
        }
        saveAccount(account)
    }

    fun saveBdAccountAsync(entity: IBDAccountUserEntity?, existingAccount: LoginAccountInfo?, isVip: Boolean) {
        scheduler.scheduleDirect { saveBdAccount(entity, existingAccount, isVip) }
    }

    @Synchronized
    fun saveBdAccount(entity: IBDAccountUserEntity?, existingAccount: LoginAccountInfo?, isVip: Boolean) {
        entity ?: return
        val userId = entity.userId.toString()
        if (!isValidUserId(userId)) return

        val account = LoginAccountInfo().apply {
            this.userId = userId
            secUserId = entity.secUserId ?: ""
            email = entity.email ?: ""
            // Gender comes only from existingAccount, -1 if there is none, and saveAccount's merge
            // may then fill it from the stored row.
            gender = existingAccount?.gender ?: -1
            // Name and avatar come from the entity only when it is an AbsAccountUserEntity with a
            // non-null value, otherwise from existingAccount, otherwise empty.
            userName = (entity as? AbsAccountUserEntity)?.userName ?: existingAccount?.userName ?: ""
            avatarUrl = (entity as? AbsAccountUserEntity)?.avatarUrl ?: existingAccount?.avatarUrl ?: ""
            lastLoginTime = System.currentTimeMillis()
            isCurrent = true
            this.isVip = isVip
        }

        saveAccount(account)
    }

    /** No stored account is the current one any more; the accounts stay for switching back. */
    @Synchronized
    fun markLoggedOut() {
        getStore().clearCurrent()
    }

    /**
     * Clears on the store thread after earlier queued work.
     */
    fun clearAccountsAsync() { scheduler.scheduleDirect { clearAccounts() } }

}
