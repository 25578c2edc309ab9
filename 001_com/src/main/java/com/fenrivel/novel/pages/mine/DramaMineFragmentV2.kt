/*
 * Builds the Me tab's view in code and fills it again on every resume from the account state.
 * show() sets the texts and also rebinds the button's click, so the button acts on the state read
 * at the last refresh. handleIntent only stores its argument.
 */
package com.fenrivel.novel.pages.mine

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrivel.baselib.base.AbsFragment
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.launch.helper.LogoutAction
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.user.base.IAcctManager
import e.books.reading.apps.R
import io.reactivex.android.schedulers.AndroidSchedulers
import login.LoginScene

/**
 * The Me tab's page: the signed-in user's name and a log-out entry, or a log-in entry that opens the login page. It
 * keeps the last intent the main screen handed it.
 */
class DramaMineFragmentV2 : AbsFragment() {
    /**
     * Null until handleIntent is first called; only handleIntent writes it, and each call replaces
     * the last value, null included.
     */
    var lastIntent: Intent? = null
        private set
    private lateinit var name: TextView
    private lateinit var entry: Button

    fun handleIntent(intent: Intent?) {
        lastIntent = intent
    }

    /**
     * name and entry are lateinit and are assigned only here, so show() may run only after the
     * view exists, which onResume ensures.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        name = TextView(inflater.context).apply { gravity = Gravity.CENTER; textSize = 24f }
        entry = Button(inflater.context)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(name)
            addView(entry)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume lets the page show a log-in done on the login page, which
        // finishes once signed in, without any result or listener.
        show()
    }

    private fun show() {
        val acct = IAcctManager.instance()
        if (acct.isLogin()) {
            name.text = acct.getUserName()
            entry.setText(R.string.mine_log_out)
            // Once log-out completes on the main thread, show() switches the page to the guest
            // state; isAdded keeps it off a detached fragment's views; errors are ignored and the
            // page stays as it was.
            entry.setOnClickListener { LogoutAction().observeOn(AndroidSchedulers.mainThread()).subscribe({ if (isAdded) show() }, { }) }
        } else {
            name.setText(R.string.mine_guest)
            entry.setText(R.string.mine_log_in)
            entry.setOnClickListener {
                // requestCode -1 goes to the navigator; this page picks up a new login through its
                // next onResume.
                IAppNavigator.instance().openLoginActivity(activity, PageRecorder("mine").addParam("enter_from", "mine"),
                    halfScreen = false, loginScene = LoginScene.SOCIAL, requestCode = -1)
            }
        }
    }
}
