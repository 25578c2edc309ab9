/*
 * Answers user-action queries by fetching the full list from the lazily resolved store service on
 * every call and filtering or counting it with the caller's predicate. One shared instance is
 * created on first use.
 */
package com.fenrivel.novel.widgetstrategy.store

import com.bytedance.news.common.service.manager.ServiceManager

class WidgetUserActionRepository : IWidgetUserActionRepository {

    private val dataStore: IWidgetUserActionStore by lazy {
        // The !! throws on the first query if ServiceManager returns null.
        ServiceManager.getService(IWidgetUserActionStore::class.java)!!
    }

    override fun getDataList(predicate: (UserActionData) -> Boolean): List<UserActionData> {
        return dataStore.getDataList().filter(predicate)
    }

    override fun getCount(predicate: (UserActionData) -> Boolean): Int {
        return dataStore.getDataList().count(predicate)
    }

    companion object {
        val instance: WidgetUserActionRepository by lazy { WidgetUserActionRepository() }
    }

}
