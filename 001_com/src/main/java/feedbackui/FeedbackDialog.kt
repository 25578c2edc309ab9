package feedbackui

import android.app.Dialog
import android.content.Context

/** The feedback dialog. */
open class FeedbackDialog(context: Context) : Dialog(context)
