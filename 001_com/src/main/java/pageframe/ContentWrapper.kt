/*
 * Puts an activity's content inside a new SwipeBackLayout that carries a fixed id; both methods
 * return that wrapper, not the content.
 */
package pageframe

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.baselib.R
import com.fenrivel.baselib.widget.swipeback.SwipeBackLayout

/**
 * Wraps an activity's content in a SwipeBackLayout (id swipe_back_layout_auto).
 */
object ContentWrapper {
    fun wrapLayout(activity: Activity, layoutResID: Int): View {
        val layout = newLayout(activity)
        // With attachToRoot set to true, the inflated views go straight into the wrapper and take
        // their layout params from it.
        LayoutInflater.from(activity).inflate(layoutResID, layout, true)
        return layout
    }

    fun wrapView(activity: Activity, view: View?): View {
        val layout = newLayout(activity)
        // A null view gives an empty wrapper.
        if (view != null) layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return layout
    }

    private fun newLayout(activity: Activity) = SwipeBackLayout(activity).apply { id = R.id.swipe_back_layout_auto }
}
