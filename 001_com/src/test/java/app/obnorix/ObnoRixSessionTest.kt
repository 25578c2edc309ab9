/*
 * Checks that the start-up initializer leaves ObnoRixManager with a scheduler and a session runner
 * that becomes active only when the paused main looper reaches the first periodic tick.
 */
package app.obnorix

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SessionRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ObnoRixSessionTest {
    /**
     * Reads a private field with reflection. get(null) works only for a static field.
     */
    private fun field(name: String): Any? =
        ObnoRixManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun initializerStartsTheSessionOnThePeriodicTick() {
        // ObnoRixInitializer ran in NovelApplication.onCreate: the scheduler is set up, the session waits for a tick.
        assertNotNull(field("scheduler"))
        val runner = field("sessionRunner") as SessionRunner
        val looper = shadowOf(Looper.getMainLooper())
        // One millisecond short of DEFAULT_INTERVAL_MS, the tick has not fired. The next
        // millisecond reaches it.
        looper.idleFor(Duration.ofMillis(SessionState.DEFAULT_INTERVAL_MS - 1))
        assertFalse(runner.isActive())
        looper.idleFor(Duration.ofMillis(1))
        assertTrue(runner.isActive())
    }
}
