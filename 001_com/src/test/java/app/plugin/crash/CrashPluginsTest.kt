/*
 * Checks the crash plugins that Godzilla runs after app start. The ANR plugin has turned the oat
 * dump off. BitmapOomPlugin consumes an uncaught exception only when an OutOfMemoryError, thrown
 * directly or as the cause, comes from Bitmap.createBitmap.
 */
package app.plugin.crash

import com.bytedance.platform.godzilla.Godzilla
import com.bytedance.sysoptimizer.ArtOptimizer
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashPluginsTest {
    private val thread = Thread.currentThread()

    /**
     * Replaces the stack trace with a fixed caller frame followed by the named class and method.
     */
    private fun <T : Throwable> T.at(className: String, method: String) =
        apply { stackTrace = arrayOf(StackTraceElement("x.Caller", "call", null, 1), StackTraceElement(className, method, null, 2)) }

    /**
     * Godzilla starts on its own thread, so the test first polls until Godzilla exists and the oat
     * dump is off.
     */
    @Test
    fun theStartsCrashFixesTakeTheCrashesTheyNameAndLetOthersThrough() {
        // The start's Slardar task starts Godzilla on its own thread: the ANR-dump plugin turns the oat dump off.
        waitFor("the crash fixes") { Godzilla.with() != null && ArtOptimizer.isDumpOatFileForAnrDisabled() }
        val bitmapOom = Godzilla.with().startedPlugins.filterIsInstance<BitmapOomPlugin>().single()
        assertTrue(bitmapOom.consumeUncaughtException(thread,
            RuntimeException(OutOfMemoryError("Failed to allocate").at("android.graphics.Bitmap", "createBitmap"))))
        // An OutOfMemoryError from another method is let through.
        assertFalse(bitmapOom.consumeUncaughtException(thread, OutOfMemoryError().at("java.util.Arrays", "copyOf")))
        // An exception other than OutOfMemoryError is let through even from createBitmap.
        assertFalse(bitmapOom.consumeUncaughtException(thread, IllegalStateException().at("android.graphics.Bitmap", "createBitmap")))
    }
}
