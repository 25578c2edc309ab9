package com.fenrivel.novel.pages.bookend.recommend

import com.fenrivel.novel.user.base.IAcctManager

/** The account's time zone id, read as the property that the recommendation code uses. */
val IAcctManager.timeZoneId: String get() = getTimeZoneId()
