/*
 * Answers repository queries by fetching every action from the data store on each call and
 * filtering or counting it, so the results reflect the store at call time.
 */
package com.fenrivel.novel.push.auth.userdata

class UserDataRepository : IUserDataRepository {
    private val dataStore by lazy {
        IDataStore.getInstance()
    }
    override fun getDataList(predicate: (UserActionData) -> Boolean): List<UserActionData> {
        return dataStore.getAllData().filter(predicate)
    }

    override fun getCount(predicate: (UserActionData) -> Boolean): Int {
        return dataStore.getAllData().count(predicate)
    }

}
