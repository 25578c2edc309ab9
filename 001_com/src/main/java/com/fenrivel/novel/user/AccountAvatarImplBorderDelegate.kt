/*
 * Forwards each avatar-border action to AcctManager.updateUserAvatarBorder, wrapping the optional
 * caller callback in an action-specific listener. The IAcctManager singleton is cast to
 * AcctManager, so any other implementation throws ClassCastException.
 */
package com.fenrivel.novel.user

import dressup.PopSubManagerImpl

import com.fenrivel.novel.user.api.IAccountAvatarBorderDelegate
import com.fenrivel.novel.user.base.IAcctManager

class AccountAvatarImplBorderDelegate: IAccountAvatarBorderDelegate {
    /**
     * Sends isSelected false with no border id or list.
     */
    override fun undressAvatarBorder(callback: ((PopSubManagerImpl) -> Unit)?) {
        (IAcctManager.getInstance() as AcctManager).updateUserAvatarBorder(
            isSelected = false,
            callback = AvatarBorderUndressListener(callback)
        )
    }

    override fun unlockDressIds(unlockDressIds: List<String>, callback: ((PopSubManagerImpl) -> Unit)?) {
        (IAcctManager.getInstance() as AcctManager).updateUserAvatarBorder(
            borderList = unlockDressIds,
            callback = AvatarBorderUnlockListener(callback)
        )
    }

    /**
     * The id joins the border list only when newly unlocked; otherwise the list is null.
     */
    override fun updateUserModelDress(dressId: String, newUnlock: Boolean, callback: ((PopSubManagerImpl) -> Unit)?) {
        (IAcctManager.getInstance() as AcctManager).updateUserAvatarBorder(
            borderList = if (newUnlock) listOf(dressId) else null,
            borderId = dressId,
            isSelected = true,
            callback = AvatarBorderDressListener(callback)
        )
    }
}
