package com.fenrivel.novel.user

import dressup.PopSubManagerImpl

import com.fenrivel.novel.user.api.IAccountAvatarBorderDelegate
import com.fenrivel.novel.user.base.IAcctManager

class AccountAvatarImplBorderDelegate: IAccountAvatarBorderDelegate {
    /**
     * The cast assumes the IAcctManager instance is an AcctManager; any other implementation
     * throws ClassCastException.
     */
    override fun undressAvatarBorder(callback: ((PopSubManagerImpl) -> Unit)?) {
        (IAcctManager.getInstance() as AcctManager).updateUserAvatarBorder(
            undress = true,
            dressupListener = AvatarBorderUndressListener(callback)
        )
    }

    /**
     * Each method wraps the nullable callback in its own listener type, so undress, unlock and
     * dress results stay separate.
     */
    override fun unlockDressIds(unlockDressIds: List<String>, callback: ((PopSubManagerImpl) -> Unit)?) {
        (IAcctManager.getInstance() as AcctManager).updateUserAvatarBorder(
            unlockDress = unlockDressIds,
            dressupListener = AvatarBorderUnlockListener(callback)
        )
    }

    /**
     * The dress id is sent for unlocking only when newUnlock is true; otherwise unlockDress is
     * null.
     */
    override fun updateUserModelDress(dressId: String, newUnlock: Boolean, callback: ((PopSubManagerImpl) -> Unit)?) {
        (IAcctManager.getInstance() as AcctManager).updateUserAvatarBorder(
            unlockDress = if (newUnlock) listOf(dressId) else null,
            dressId = dressId,
            dressupListener = AvatarBorderDressListener(callback)
        )
    }
}
