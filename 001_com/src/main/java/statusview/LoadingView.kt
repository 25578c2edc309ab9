package statusview

import android.content.Context
import android.widget.FrameLayout

/**
 * The view shown while a page loads.
 */
open class LoadingView(context: Context) : FrameLayout(context)
