package com.fenrivel.novel.rpc.model

/** The settings of the category-preference card: whether it collects, how many may be chosen, and from which. */
class CategorySettingsConf {
    var isCollectCategory: Boolean = false
    var itemCntLimit: Long = 0
    var categoryItems: List<CategoryItem>? = null
}
