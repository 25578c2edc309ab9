/*
 * Service contract for avatar border dresses: undress, unlock a list of ids, or set one id dressed
 * or not, each answering through an optional PopSubManagerImpl callback.
 */
package com.fenrivel.novel.user.api

import passport.PopSubManagerImpl
import com.bytedance.news.common.service.manager.IService

interface IAccountAvatarBorderDelegate : IService {
    fun undressAvatarBorder(callback: ((PopSubManagerImpl) -> Unit)?)

    fun unlockDressIds(dressIds: List<String>, callback: ((PopSubManagerImpl) -> Unit)?)

    fun updateUserModelDress(dressId: String, isDressed: Boolean, callback: ((PopSubManagerImpl) -> Unit)?)
}
