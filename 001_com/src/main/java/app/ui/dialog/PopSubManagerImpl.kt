package app.ui.dialog

import android.app.Dialog
import android.content.Context

/** The base of the book mall's own dialogs. */
open class PopSubManagerImpl(context: Context) : Dialog(context)
