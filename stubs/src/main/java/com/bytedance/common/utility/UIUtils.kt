// Stand-in for the maker's common utility UIUtils: screen size and dp conversion from the context's display metrics.
package com.bytedance.common.utility

import android.content.Context
import android.util.TypedValue

object UIUtils {
    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

    @JvmStatic
    fun dip2Px(context: Context?, dp: Float): Float {
        val metrics = context?.resources?.displayMetrics ?: return 0f
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    @JvmStatic
    fun getDpi(context: Context?): Int = context?.resources?.displayMetrics?.densityDpi ?: 0
}
