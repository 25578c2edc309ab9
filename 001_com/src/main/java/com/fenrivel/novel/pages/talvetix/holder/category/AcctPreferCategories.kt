package com.fenrivel.novel.pages.talvetix.holder.category

import com.fenrivel.novel.user.base.IAcctManager

/** The account's preferred category ids, read as the property that the card's code uses. */
val IAcctManager.preferCategories: List<Long> get() = getPreferCategories()
