package com.fenrivel.novel.user

import android.app.Activity
import android.content.Intent
import app.broadcast.BroadcastHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.navigator.api.IAppNavigator
import com.fenrivel.novel.user.AccountTestSupport.register
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.api.ILoginDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginDelegateTest {
    @Test
    fun loginGivesWhatTheClosingLoginPageSays() {
        // The navigator (the pages area, not built yet) opens nothing here.
        register(IAppNavigator::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delegate = ServiceManager.getService(ILoginDelegate::class.java)
        val results = mutableListOf<Boolean>()

        delegate.login(activity) { results += it }
        BroadcastHelper.sendLocalBroadcast(Intent("action_login_close").putExtra("login_success", true))
        waitFor("first result") { results.size == 1 }

        // A close without the flag is a failed login; the first receiver is gone and does not answer again.
        delegate.login(activity) { results += it }
        BroadcastHelper.sendLocalBroadcast(Intent("action_login_close"))
        waitFor("second result") { results.size == 2 }
        assertEquals(listOf(true, false), results)
    }
}
