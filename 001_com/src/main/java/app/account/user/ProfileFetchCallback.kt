/*
 * Receives the outcome of a user profile request: the fetched GetUserProfileData on success, or
 * the failure with its error counter, source and cause.
 */
package app.account.user

import com.fenrivel.novel.rpc.model.GetUserProfileData

import java.util.concurrent.atomic.AtomicInteger

interface ProfileFetchCallback {
    fun onRequestUserInfoError(isSuccess : Boolean,
                      errTime : AtomicInteger,
                      silent : Boolean,
                      from  : String,
                      msg : String?,
                      e : Throwable)

    fun onRequestUserInfoSuccess(resp : GetUserProfileData)
}
