/*
 * The loop builds each activity from the intent started by the previous one, beginning with the
 * package's launch intent, and stops when no further intent appears. For each activity it prints
 * the class and the texts that texts() collects from the window. When an activity starts nothing
 * but shows a dialog, the age and gender dialogs are answered and the started intent is read
 * again. The activity built last is then drawn into a bitmap and written out.
 */
package e.books.reading.apps

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.collect.AgeRangeDialog
import app.collect.DramaGenderCollectDialog
import com.fenrivel.novel.rpc.model.AgeRange
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.AppServer

/**
 * The start command (README): it starts the server replacement on 127.0.0.1, then Robolectric starts the manifest's Application and launcher, follows the activities
 * that open, prints what they show and saves the last one's screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("server replacement: ${AppServer.start()}")
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // Each pass of the loop below replaces this with the intent the current activity started.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() runs create, start, resume and makes the activity visible, so its views
            // exist before their texts are read.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("opened: ${type.name}")
            println("  shows: " + texts(activity.window.decorView).joinToString(" | "))
            // nextStartedActivity removes the intent it returns, so each started activity is built
            // once.
            intent = shadowOf(activity).nextStartedActivity
            // A first start asks the age, then the gender, on the splash: answered as a user would (25-29, skip).
            while (intent == null && ShadowDialog.getLatestDialog()?.isShowing == true) {
                val dialog = ShadowDialog.getLatestDialog()
                println("  dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
                // Only these two dialogs are answered; any other one leaves the inner loop with
                // intent still null, which ends the outer loop too.
                when (dialog) {
                    is AgeRangeDialog -> dialog.rangeButtons.getValue(AgeRange.Between_25_29).performClick()
                    is DramaGenderCollectDialog -> dialog.requireViewById<View>(R.id.gender_collect_skip).performClick()
                    else -> break
                }
                // Answering may start the next activity; if it does not, the loop looks for
                // another showing dialog.
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        val view = activity!!.window.decorView
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode on the class lets
        // draw render real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/main-screen.png")
        // The quality of 100 has no effect for PNG, which is lossless.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${png.absolutePath}")
    }

    /**
     * Walks the tree depth-first: a TextView gives its text, a ViewGroup visits its children in
     * order, and any other view adds nothing. Buttons are TextViews, so their labels appear too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
