package logindialog

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import e.books.reading.apps.R

/** The sign-in dialog opened from a page (`enterFrom`): a plain dialog with the login title. */
class LoginDialogImpl(activity: Activity, val enterFrom: String) : LoginDialog(activity) {
    init {
        setContentView(TextView(activity).apply { gravity = Gravity.CENTER; setText(R.string.login_page_title) })
    }
}
