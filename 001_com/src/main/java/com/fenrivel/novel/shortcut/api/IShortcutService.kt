package com.fenrivel.novel.shortcut.api

import com.bytedance.news.common.service.manager.IService

/**
 * The app's launcher shortcuts.
 */
interface IShortcutService : IService {
    fun removeShortcuts()
}
