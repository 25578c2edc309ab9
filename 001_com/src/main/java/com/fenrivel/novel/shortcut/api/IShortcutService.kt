/*
 * Declares the service contract to remove, add and update launcher shortcuts, and to act on an
 * incoming Intent with a Context.
 */
package com.fenrivel.novel.shortcut.api

import android.content.Context
import android.content.Intent
import com.bytedance.news.common.service.manager.IService

/**
 * The app's launcher shortcuts.
 */
interface IShortcutService : IService {
    fun removeShortcuts()

    fun addShortcuts()

    fun updateShortcuts()

    fun judgeAndJumpShortcuts(context: Context, intent: Intent)
}
