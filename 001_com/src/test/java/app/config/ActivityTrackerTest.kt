/*
 * Checks that ActivityTracker tells its listeners about each change of the top activity, passing
 * both the old and the new activity. It also checks that listeners may remove themselves from
 * inside the callback without stopping the others from hearing the change.
 */
package app.config

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityTrackerTest {

    @Test
    fun listenersHearEachChangeOfTheTopActivity() {
        val changes = mutableListOf<Pair<Activity?, Activity?>>()
        val listener = ActivityTracker.ActivityChangeListener { old, new -> changes += old to new }
        ActivityTracker.addListener(listener)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // Pausing and resuming the same activity is not a change, so no pair is added.
        first.pause()
        first.resume()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        ActivityTracker.removeListener(listener)
        // This activity starts after the listener has left, so it adds nothing.
        Robolectric.buildActivity(Activity::class.java).setup()

        // The first change has no old activity, so its pair starts with null.
        assertEquals(listOf(null to first.get(), first.get() to second.get()), changes)

        // Listeners may remove themselves while they hear a change.
        val heard = mutableListOf<String>()
        listOf("a", "b").forEach { name ->
            ActivityTracker.addListener(object : ActivityTracker.ActivityChangeListener {
                override fun onActivityChanged(old: Activity?, new: Activity?) {
                    heard += name
                    // Each listener removes itself while the tracker is still telling the others.
                    ActivityTracker.removeListener(this)
                }
            })
        }
        Robolectric.buildActivity(Activity::class.java).setup()

        // The list is sorted because the order in which listeners are told is not checked. Both
        // listeners must still hear the change despite the removals.
        assertEquals(listOf("a", "b"), heard.sorted())
    }
}
