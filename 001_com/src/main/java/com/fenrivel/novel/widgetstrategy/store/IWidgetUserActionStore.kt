/*
 * Service contract for saving user actions with an optional string of extra parameters, listing
 * them and clearing them.
 */
package com.fenrivel.novel.widgetstrategy.store

import useraction.UserActionType
import com.bytedance.news.common.service.manager.IService

interface IWidgetUserActionStore : IService {

    fun getDataList(): List<UserActionData>

    fun saveUserAction(action: UserActionType, extParamsMap: String?)

    fun clearAllUserActionData()
}
