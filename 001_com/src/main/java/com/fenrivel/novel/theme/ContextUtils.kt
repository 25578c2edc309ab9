package com.fenrivel.novel.theme

import android.content.Context
import com.fenrivel.baselib.base.BaseApplication

/**
 * The application context, or null before the application is there.
 */
object ContextUtils {
    fun getContext(): Context? = runCatching { BaseApplication.context }.getOrNull()
}
