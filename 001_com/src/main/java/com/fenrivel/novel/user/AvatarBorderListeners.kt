/*
 * AvatarBorderListener maps a profile write's outcome to a PopSubManagerImpl for an optional
 * callback; the dress, undress and unlock subclasses add nothing of their own.
 */
package com.fenrivel.novel.user

import app.account.user.UserUpdateCallback
import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.user.model.AcctUserModel
import dressup.PopSubManagerImpl

/**
 * Turns the profile write of an avatar-border change into its outcome for the caller's callback.
 */
open class AvatarBorderListener(private val callback: ((PopSubManagerImpl) -> Unit)?) : UserUpdateCallback {
    override fun onUserUpdated(newModel: AcctUserModel, oldStatus: ProfileVerifyStatus, newStatus: ProfileVerifyStatus) {
        // Success is reported as (true, 0, null); the models and statuses are not passed on.
        callback?.invoke(PopSubManagerImpl(true, 0, null))
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        // Errors carry false with the given code and message.
        callback?.invoke(PopSubManagerImpl(false, errorCode, errorMessage))
    }
}

class AvatarBorderUndressListener(callback: ((PopSubManagerImpl) -> Unit)?) : AvatarBorderListener(callback)

class AvatarBorderUnlockListener(callback: ((PopSubManagerImpl) -> Unit)?) : AvatarBorderListener(callback)

class AvatarBorderDressListener(callback: ((PopSubManagerImpl) -> Unit)?) : AvatarBorderListener(callback)
