package com.fenrivel.novel.widgetstrategy.store

import useraction.UserAction
import com.bytedance.news.common.service.manager.IService

interface IWidgetUserActionStore : IService {

    /**
     * WidgetUserActionRepository filters and counts this list on every call.
     */
    fun getDataList(): MutableList<UserActionData>

    fun saveUserAction(action: UserAction, path: String)

    fun clearAllUserActionData()
}
