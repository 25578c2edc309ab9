/*
 * Boots the app under Robolectric the way a launcher would. The launch intent names the activity
 * class, which is loaded by reflection and run through setup(). The test then prints the native
 * module names and the decor view's tree and draws that view into a bitmap; native graphics mode
 * is what makes the drawing produce real pixels.
 */
package com.cydetia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts MainApplication and the launcher activity, prints what shows
 * and saves the first screen as target/start-screen.png. Run only with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Application: ${app.javaClass.name}, launcher: ${launch.component!!.className}")
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // already has its size when the bitmap is made from it.
        val activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java),
            launch,
        ).setup().get()
        println("Native modules: " + (app as MainApplication).reactHost.nativeModules.joinToString { it.name })
        val root = activity.window.decorView
        print(root, "")
        // createBitmap throws if either size is 0, as it would be for a view that was never laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // The path is relative to the working directory, and outputStream() throws if the target
        // folder is missing; PNG ignores the quality of 100.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${root.width}x${root.height} saved to ${file.absolutePath}")
    }

    private fun print(view: View, indent: String) {
        // A view with no id (View.NO_ID is -1) prints without a name.
        val name = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        println("$indent${view.javaClass.simpleName}$name ${view.width}x${view.height}" +
            (view.contentDescription?.let { " \"$it\"" } ?: ""))
        // The tree is walked depth first in child order, with two more spaces of indent for each
        // level.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
