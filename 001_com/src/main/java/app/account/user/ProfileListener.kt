/*
 * Lets a named receiver be handed the UserManager to work with.
 */
package app.account.user

interface ProfileListener {
    fun getReceiverName(): String
    fun accessUserModel(manager: UserManager)
}
