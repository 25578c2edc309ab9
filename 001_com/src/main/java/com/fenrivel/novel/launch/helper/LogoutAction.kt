/*
 * Serves as the logout step in VIP kick-out handling, returning the account manager's logout
 * Completable for the "frontier" reason.
 */
package com.fenrivel.novel.launch.helper

import com.fenrivel.novel.user.base.IAcctManager
import io.reactivex.Completable

/**
 * VIP 限制时触发的登出动作
 */
internal object LogoutAction : () -> Completable {
    override fun invoke(): Completable {
        return IAcctManager.get().logout("frontier")
    }
}
