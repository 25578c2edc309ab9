/*
 * Measures the single-line width of some text in pixels using a TextView's paint, and logs the
 * result.
 */
package spark.subwindow

import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView
import app.network.response.Logger2

object TextWidthHelper {
    fun measureTextWidth(textView: TextView, content: CharSequence): Float {
        // As a side effect, the view's displayed text is replaced with content. The width is then
        // measured from the view's text with its current size and typeface.
        textView.text = content

        val paint: TextPaint = textView.paint

        val widthChar = StaticLayout.getDesiredWidth(textView.text.toString(), 0, textView.text.length, paint)
        Logger2.i("TextViewWidthHelper", "getTextViewWidth: $widthChar")
        return widthChar
    }
}
