package com.fenrivel.novel.pages.mine.login

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R

/**
 * The login page that the home service opens over the main screen. The sign-in ways are the account
 * area's; this page shows its title and closes once the account is signed in.
 */
class LoginActivity : AbsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { gravity = Gravity.CENTER; setText(R.string.login_page_title) })
    }

    override fun onResume() {
        super.onResume()
        if (IAcctManager.instance().isLogin()) finish()
    }
}
