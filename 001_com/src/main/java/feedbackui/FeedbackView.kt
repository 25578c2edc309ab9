package feedbackui

import android.content.Context
import android.widget.FrameLayout

/** The feedback view that a page embeds. */
open class FeedbackView(context: Context) : FrameLayout(context)
