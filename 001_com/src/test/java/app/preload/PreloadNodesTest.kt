/*
 * Checks the preload nodes on their own, with no SDK start. Each node takes an op and calls the
 * matching listener callback with the op's payload. The launcher node passes the application, the
 * drama node passes the book, and the first-frame node records a context call for the op with
 * false.
 */
package app.preload

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.rpc.model.ApiBookInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.AppLauncherOp
import talvetix.ops.DramaTapLoadedOp
import talvetix.ops.TalveTixFirstFramePreShowOp

@RunWith(RobolectricTestRunner::class)
class PreloadNodesTest {

    /**
     * A plain list is enough: the assertion runs with no waiting, so delivery here is synchronous.
     */
    private val calls = mutableListOf<Any>()

    private val listener = object : TalveTixLifecycleListener {
        override fun onAppCreated(app: Application) { calls += app }
        override fun onFragmentAttached(fragment: Fragment) { calls += fragment }
        // The context is recorded as a fixed string, so the test does not depend on which context
        // object arrives.
        override fun onContextAttached(context: Context) { calls += "context" }
        override fun onDramaTapLoaded(bookInfo: ApiBookInfo) { calls += bookInfo }
        override fun onTalveTixCreated() { calls += "created" }
        override fun onFirstFramePreShow() { calls += "firstFrame" }
        override fun onTalveTixCoverDraw() { calls += "coverDraw" }
        override fun onFrescoInitFinish() { calls += "fresco" }
        override fun onSchemeNavigate(url: String, intent: Intent?) { calls += url }
    }

    @Test
    fun nodesPassTheirOpsPayloadAndTheFirstFrameOnce() {
        val app = BaseApplication.instance
        val book = ApiBookInfo()
        AppLauncherPreloadNode(listener).onEvent(AppLauncherOp(app))
        DramaTapLoadedPreloadNode(listener).onEvent(DramaTapLoadedOp(book))
        val firstFrame = TalveTixFirstFramePreloadNode(listener)
        firstFrame.onEvent(TalveTixFirstFramePreShowOp(app, false))
        // This second first-frame op, with true, adds nothing to the list.
        firstFrame.onEvent(TalveTixFirstFramePreShowOp(app, true))
        assertEquals(listOf(app, book, "context"), calls)
    }
}
