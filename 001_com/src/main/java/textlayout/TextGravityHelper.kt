package textlayout

import android.view.Gravity
import android.widget.TextView

/** Centres a label's text: no font padding above and below, centred both ways. */
object TextGravityHelper {
    fun adjustGravity(textView: TextView) {
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER
    }
}
