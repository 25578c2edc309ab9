package com.fenrivel.novel.push

import android.os.Looper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import org.robolectric.Shadows.shadowOf

/** What the push and widget tests share: the main-screen service (its implementation is not in this build) and waiting. */
object PushTestSupport {
    fun registerMainFragmentService() = ServiceManager.registerProvider(IMainFragmentService::class.java) {
        object : IMainFragmentService {
            override fun getMainActivityClass(): Class<*> = MainFragmentActivity::class.java
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s of background work). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
