package textsize

import android.util.TypedValue
import android.widget.TextView

/**
 * Sets a text size in sp, scaled by the app's text scale; a given pixel size (not -1) wins.
 */
object TextSizeHelper {
    fun applyTextSize(textView: TextView, sizeSp: Int, sizePx: Int) {
        if (sizePx != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
        }
    }
}
