package com.cydetia.app.startup

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.cydetia.app.R

import java.lang.ref.WeakReference

/**
 * The startup cover over MainActivity: cydetia_entry_cover over splashscreen_background, on top of
 * the activity's content until back, JS or the activity's destruction takes it down.
 */
object CydetiaStartupCover {
    private val main = Handler(Looper.getMainLooper())
    private var cover: WeakReference<View>? = null

    private fun coverOf(activity: Activity): View? =
        cover?.get()?.takeIf { it.context === activity && it.parent != null }

    fun install(activity: Activity) {
        if (coverOf(activity) != null) return
        val view = ImageView(activity).apply {
            setBackgroundColor(activity.getColor(R.color.splashscreen_background))
            setImageResource(R.drawable.cydetia_entry_cover)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            isClickable = true
        }
        (activity.window.decorView as ViewGroup).addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        cover = WeakReference(view)
    }

    /** New content goes under the cover, which stays on top. */
    fun onContentChanged(activity: Activity) {
        coverOf(activity)?.bringToFront()
    }

    /** True when the cover was up and is now down. */
    fun dismissForBack(activity: Activity): Boolean = remove(activity)

    /** Takes the cover down on the main thread, for JS. */
    fun dismiss() {
        main.post { cover?.get()?.let { remove(it.context as Activity) } }
    }

    fun destroy(activity: Activity) {
        remove(activity)
    }

    fun isShowing(activity: Activity): Boolean = coverOf(activity) != null

    private fun remove(activity: Activity): Boolean {
        val view = coverOf(activity) ?: return false
        (view.parent as ViewGroup).removeView(view)
        cover = null
        return true
    }
}
