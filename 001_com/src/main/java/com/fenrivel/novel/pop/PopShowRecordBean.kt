package com.fenrivel.novel.pop

/** The popups shown on one day: the count of each by name. */
class PopShowRecordBean(var date: String, val showCounts: MutableMap<String, Int> = mutableMapOf()) {
    val totalCount: Int
        get() = showCounts.values.sum()

    fun showCount(popName: String): Int = showCounts[popName] ?: 0
}
