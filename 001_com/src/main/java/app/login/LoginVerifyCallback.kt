/*
 * Receives the result of a session check: the local and server login states, the user-id state
 * before and after, and several recovery flags. onSessionVerified has an empty default body, so
 * implementers may leave it out.
 */
package app.login

interface LoginVerifyCallback {
    fun onSessionVerified(
        localIsLogin: Boolean?,
        beforeUserIdEmpty: Boolean?,
        serverIsLogin: Boolean?,
        afterUserIdEmpty: Boolean?,
        shouldResetClientLoginInfo: Boolean?,
        accountSwitch: Boolean?,
        needHandleOldMidNewUser: Boolean,
        isNpthRecovery: Boolean,
        mobileFlowStatus: Boolean?,
        isSwipeLeftTab: Boolean = false,
    ) {
    }
}
