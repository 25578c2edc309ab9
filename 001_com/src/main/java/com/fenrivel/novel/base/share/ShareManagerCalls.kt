package com.fenrivel.novel.base.share

import app.network.response.KeyValueStore
import com.fenrivel.novel.share.api.IShareManager

/**
 * The share manager's shared-book flag, as far as the built code calls it, while the share area's own
 * ShareManager.kt (with the share panels) is not in the build; that file replaces this one.
 */
class ShareManager : IShareManager {
    override fun hasShowShareBook(): Boolean = KeyValueStore.getInstance().getBoolean(KEY_HAS_SHOW_SHARE_BOOK, false)

    fun setHasShowShareBook() {
        KeyValueStore.getInstance().putBoolean(KEY_HAS_SHOW_SHARE_BOOK, true)
    }

    companion object {
        const val KEY_HAS_SHOW_SHARE_BOOK = "has_show_share_book"
    }
}
