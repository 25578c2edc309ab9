/*
 * Checks that, once SdkInitializer has run at start, TalveTix ops reach the lifecycle listener in
 * the order they are executed, followed by an entry for a newly created activity. A recording
 * listener is put into the service's default implementation, and each callback appends to a shared
 * list. The test polls that list because delivery is not assumed to happen on the test thread.
 */
package app.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.feature.talvetix.defaultimpl.TalveTixDImpl
import com.fenrivel.novel.rpc.model.ApiBookInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servicelocator.ServiceLocator
import talvetix.lifecycle.TalveTixLifecycleListener
import talvetix.ops.AppLauncherOp
import talvetix.ops.DramaTapLoadedOp
import talvetix.ops.TalveTixCoverDrawOp
import talvetix.ops.TalveTixCreatedOp
import talvetix.ops.TalveTixFirstFramePreShowOp
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class SdkInitializerTest {

    /**
     * Synchronized because callbacks may append from other threads while the test loop reads the
     * size.
     */
    private val calls = Collections.synchronizedList(mutableListOf<Any>())

    /**
     * Each callback records its argument or a fixed string, so the expected list shows which
     * callback fired.
     */
    private val listener = object : TalveTixLifecycleListener {
        override fun onAppCreated(app: Application) { calls += app }
        override fun onFragmentAttached(fragment: Fragment) { calls += fragment }
        override fun onContextAttached(context: Context) { calls += context }
        override fun onDramaTapLoaded(bookInfo: ApiBookInfo) { calls += bookInfo }
        override fun onTalveTixCreated() { calls += "created" }
        override fun onFirstFramePreShow() { calls += "firstFrame" }
        override fun onTalveTixCoverDraw() { calls += "coverDraw" }
        override fun onFrescoInitFinish() { calls += "fresco" }
        override fun onSchemeNavigate(url: String, intent: Intent?) { calls += url }
    }

    @Test
    fun theStartedPreloadHandsEachOpAndActivityStartToItsNodeInOrder() {
        // The line below casts the located service to TalveTixDImpl to install the listener. The
        // cast throws if the locator holds another implementation.
        assertTrue(SdkInitializer.isInitialized)
        (ServiceLocator.get(ITalveTix::class) as TalveTixDImpl).lifecycleListener = listener
        val app = BaseApplication.instance
        val book = ApiBookInfo()
        AppLauncherOp(app).execute()
        TalveTixCreatedOp(app).execute()
        // With false, this op shows up as a second `app` entry in the expected list, not as
        // "firstFrame".
        TalveTixFirstFramePreShowOp(app, false).execute()
        DramaTapLoadedOp(book).execute()
        TalveTixCoverDrawOp().execute()
        Robolectric.buildActivity(Activity::class.java).create()
        // Waits at most 5000 ms for the six entries, sleeping 10 ms between checks.
        val end = System.currentTimeMillis() + 5000
        while (calls.size < 6 && System.currentTimeMillis() < end) Thread.sleep(10)
        // The activity creation is recorded as the class name string of the built activity.
        assertEquals(listOf(app, "created", app, book, "coverDraw", Activity::class.java.name), calls.toList())
    }
}
