/*
 * Builds a dialog on a Robolectric activity through the chained DialogBuilder setters, shows it,
 * and checks its rendered views and what one confirm click does. Each setter returns the builder,
 * so the chain ends in showDialog, which returns the dialog that is now showing.
 */
package app.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.bytedance.baselib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogBuilderTest {

    @Test
    fun dialogShowsItsTextAndColourAndConfirms() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = DialogBuilder(activity)
            .setMessage("Delete this book?")
            .setConfirmButtonText("Delete") { calls += "listener" }
            .setNegativeText("Cancel")
            .setBackgroundColor(0xFF336699.toInt())
            .setAutoDismiss(true)
            .setCallback(object : DialogBuilder.DialogCallback {
                override fun onDialogConfirmClick() { calls += "confirm" }
                override fun onDialogNegativeClick() { calls += "negative" }
                override fun onDialogCloseClick() { calls += "close" }
            })
            .showDialog()

        assertTrue(dialog.isShowing)
        assertEquals("Delete this book?", dialog.findViewById<TextView>(R.id.dialog_message)!!.text.toString())
        // No title was set, so the title view is expected to be hidden, not shown empty.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.dialog_title)!!.visibility)
        val container = dialog.findViewById<View>(R.id.dialog_container)!!
        assertEquals(0xFF336699.toInt(), (container.background as ColorDrawable).color)

        // With auto-dismiss on, one confirm click must close the dialog. It must also call the
        // button's own listener before the callback's confirm method, and the order recorded in
        // calls proves that. Neither the negative nor the close method may fire.
        dialog.findViewById<View>(R.id.dialog_confirm)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("listener", "confirm"), calls)
    }
}
