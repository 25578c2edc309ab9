/*
 * Builds the login page in code. Every sign-in way ends in finishIfLoggedIn, so a failed or
 * cancelled attempt leaves the page open. onResume runs the same check to catch a login that
 * finished while the page was paused. onDestroy reads the account state at that moment for its
 * broadcast.
 */
package com.fenrivel.novel.pages.mine.login

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.broadcast.BroadcastHelper
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.user.api.acount.IPassportApi
import com.fenrivel.novel.user.api.login.ILoginManager
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.novel.user.login.api.IOneTapLoginHelper
import e.books.reading.apps.R
import io.reactivex.android.schedulers.AndroidSchedulers
import onetap.OneTapLoginRequest
import onetap.OneTapLoginResultCallback
import utils.ToastUtils

/**
 * The login page (routes //login and //halfloginguide): a button per sign-in way that ILoginManager offers, One Tap
 * and the email login. It closes once the account is signed in, and its close tells whether the user is logged in
 * (action_login_close).
 */
class LoginActivity : AbsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val login = ILoginManager.get()
        // A missing or differently typed enter_from extra, a null page or an empty page all fall
        // back to "login_page"; for example, a recorder whose page is "" gives "login_page".
        val from = (intent.getSerializableExtra("enter_from") as? PageRecorder)?.page?.ifEmpty { null } ?: "login_page"
        // The result's content is ignored; only IAcctManager's login state decides whether the
        // page closes.
        val done: (DataResult<Boolean>) -> Unit = { finishIfLoggedIn() }
        val email = EditText(this).apply { setHint(R.string.login_email_hint); inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
        val password = EditText(this).apply { setHint(R.string.login_password_hint); inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { gravity = Gravity.CENTER; textSize = 24f; setText(R.string.login_page_title) })
            addView(button(R.string.login_by_google) { login.signInByGoogle(this@LoginActivity, from, true, false, false, null, done) })
            addView(button(R.string.login_by_facebook) { login.signInByFacebook(this@LoginActivity, from, true, false, false, null, done) })
            // TikTok and Twitter take one more argument than Google and Facebook, with null in a
            // different position; the arguments are positional, so edits must keep their order.
            addView(button(R.string.login_by_tiktok) { login.signInByTikTok(this@LoginActivity, from, true, false, null, false, null, done) })
            addView(button(R.string.login_by_twitter) { login.signInByTwitter(this@LoginActivity, from, true, false, null, false, null, done) })
            addView(button(R.string.login_by_one_tap) {
                IOneTapLoginHelper.get().tryStartOnetapLogin(OneTapLoginRequest(this@LoginActivity, from, null, 0,
                    resultCallback = object : OneTapLoginResultCallback {
                        // success and code are ignored for the same reason as in done: the account
                        // state alone decides.
                        override fun onResult(success: Boolean, code: Int) = finishIfLoggedIn()
                    }))
            })
            addView(email)
            addView(password)
            addView(button(R.string.login_by_email) {
                // The field texts are read at click time and sent as typed, without trimming.
                IPassportApi.get().emailLogin(email.text.toString(), password.text.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A refused login (wrong password, unknown email) says why; the page stays for another try.
                        if (!it.isSuccess) ToastUtils.show(it.errorMsg.orEmpty().ifEmpty { getString(R.string.account_toast_one_tap_error) })
                        finishIfLoggedIn()
                    }, { ToastUtils.show(R.string.connection_error) })
            })
        })
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(this).apply { setText(text); setOnClickListener { onClick() } }

    /**
     * Does nothing while the account is signed out, which is how failed attempts keep the page.
     */
    private fun finishIfLoggedIn() {
        if (IAcctManager.instance().isLogin()) finish()
    }

    override fun onResume() {
        super.onResume()
        finishIfLoggedIn()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing keeps out destroys caused by recreation, such as a rotation, so only a real
        // close sends action_login_close.
        if (isFinishing) BroadcastHelper.sendLocalBroadcast(Intent("action_login_close").putExtra("login_success", IAcctManager.instance().isLogin()))
    }
}
