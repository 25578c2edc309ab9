// Stand-in for the maker's DebugUtils: debug mode is the application's debuggable flag.
package com.bytedance.article.common.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object DebugUtils {
    @JvmStatic
    fun isDebugMode(context: Context?): Boolean =
        context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
