package multiaccount

import com.fenrivel.novel.user.api.model.LoginAccountInfo

// The results that IPassportApi names are PassportApi's switching answers.
typealias SwitchAccountResult = switching.SwitchAccountResponse
typealias RemoveAccountResult = switching.RemoveAccountResponse
typealias LogoutResult = switching.SwitchResult

/** Orders the stored accounts in which a switch tries them. */
interface SwitchPriorityStrategy {
    fun prioritize(accounts: List<LoginAccountInfo>): List<LoginAccountInfo>
}

/** The most recently logged-in account first. */
class DefaultSwitchPriorityStrategy : SwitchPriorityStrategy {
    override fun prioritize(accounts: List<LoginAccountInfo>): List<LoginAccountInfo> =
        accounts.sortedByDescending { it.lastLoginTime }
}
