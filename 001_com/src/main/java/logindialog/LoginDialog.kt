package logindialog

import android.app.Dialog
import android.content.Context

/** The dialog that asks the user to sign in. */
open class LoginDialog(context: Context) : Dialog(context)
