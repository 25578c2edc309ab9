package app.network.response

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.TypedValue
import com.ss.android.common.util.ToolUtils

object DensityUtil {
    @JvmStatic
    fun dp(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Number): Float = dp.toFloat() * context.resources.displayMetrics.density

    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dpToPx(context, dp)

    @JvmStatic
    fun isMainProcess(context: Context): Boolean = ToolUtils.isMainProcess(context)

    /** Whether the app's plugin sessions may run in this process: only the main process runs them. */
    @JvmStatic
    fun isEnabled(application: Application): Boolean = isMainProcess(application)

    /** A context that can still be used: not a finishing or destroyed activity. */
    @JvmStatic
    fun isValidContext(context: Context?): Boolean = when (context) {
        null -> false
        is Activity -> !context.isFinishing && !context.isDestroyed
        else -> true
    }
}
