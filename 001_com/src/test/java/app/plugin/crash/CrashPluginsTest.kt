package app.plugin.crash

import android.view.WindowManager
import com.bytedance.sysoptimizer.ArtOptimizer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashPluginsTest {
    private val thread = Thread.currentThread()

    private fun <T : Throwable> T.at(className: String, method: String) =
        apply { stackTrace = arrayOf(StackTraceElement("x.Caller", "call", null, 1), StackTraceElement(className, method, null, 2)) }

    @Test
    fun pluginsConsumeTheCrashesTheyName() {
        assertTrue(ArrayIndexOutOfBoundsPlugin().consumeUncaughtException(thread,
            ArrayIndexOutOfBoundsException("length=0; index=0").at("android.app.ActivityThread", "collectComponentCallbacks")))
        assertTrue(BadTokenPlugin().consumeUncaughtException(thread,
            WindowManager.BadTokenException("Unable to add window").at("android.view.WindowManagerImpl", "addView")))
        assertTrue(BitmapOomPlugin().consumeUncaughtException(thread,
            RuntimeException(OutOfMemoryError("Failed to allocate").at("android.graphics.Bitmap", "createBitmap"))))

        // the start's Slardar task starts Godzilla with the ANR-dump plugin on its own thread: the oat dump goes off
        val until = System.currentTimeMillis() + 10_000
        while (!ArtOptimizer.isDumpOatFileForAnrDisabled() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(ArtOptimizer.isDumpOatFileForAnrDisabled())
    }

    @Test
    fun otherCrashesStillCrash() {
        val array = ArrayIndexOutOfBoundsPlugin()
        assertFalse(array.consumeUncaughtException(thread,
            ArrayIndexOutOfBoundsException("length=2; index=3").at("android.app.ActivityThread", "collectComponentCallbacks")))
        assertFalse(array.consumeUncaughtException(thread,
            ArrayIndexOutOfBoundsException("length=0; index=0").at("android.app.ActivityThread", "handleBindApplication")))
        assertFalse(array.consumeUncaughtException(thread, ArrayIndexOutOfBoundsException()))
        assertFalse(BadTokenPlugin().consumeUncaughtException(thread,
            WindowManager.BadTokenException("Unable to add window").at("android.app.Dialog", "show")))
        assertFalse(BitmapOomPlugin().consumeUncaughtException(thread, OutOfMemoryError().at("java.util.Arrays", "copyOf")))
        assertFalse(BitmapOomPlugin().consumeUncaughtException(thread,
            IllegalStateException().at("android.graphics.Bitmap", "createBitmap")))
    }
}
