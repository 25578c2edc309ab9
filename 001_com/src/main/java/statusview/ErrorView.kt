package statusview

import android.content.Context
import android.widget.FrameLayout

/**
 * The view shown when a page failed to load.
 */
open class ErrorView(context: Context) : FrameLayout(context)
