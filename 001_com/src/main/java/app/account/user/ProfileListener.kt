package app.account.user

interface ProfileListener {
    fun getSource(): String
    /**
     * Receives the manager itself, so listeners can read its current state.
     */
    fun onUserChanged(manager: UserManager)
}
