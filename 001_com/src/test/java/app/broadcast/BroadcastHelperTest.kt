/*
 * Checks that BroadcastHelper delivers local broadcasts only for the registered actions, and that
 * delivery stops once the receiver is unregistered.
 */
package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastHelperTest {

    @Test
    fun registeredActionsAreReceivedUntilUnregistered() {
        val received = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent.action!!
            }
        }
        BroadcastHelper.registerActions(receiver, "action_login", null, "")
        BroadcastHelper.sendLocalBroadcast(Intent("action_login"))
        BroadcastHelper.sendLocalBroadcast(Intent("action_other"))
        // Local broadcasts reach the receiver through the main looper, so the looper is idled
        // before each check.
        shadowOf(Looper.getMainLooper()).idle()
        // action_other was never registered, so only action_login arrives.
        assertEquals(listOf("action_login"), received)

        BroadcastHelper.unregisterReceivers(receiver, null)
        BroadcastHelper.sendLocalBroadcast(Intent("action_login"))
        shadowOf(Looper.getMainLooper()).idle()
        // The count is still one, because the second action_login found no receiver.
        assertEquals(1, received.size)
    }
}
