/*
 * Shows the comment guide by hiding the static icon, playing the Lottie icon in its place and
 * popping a text hint above it. dismiss undoes the swap and tells the callback, whether the user
 * closes the hint or a caller calls it.
 */
package guideview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fenrivel.novel.feature.dramasocial.guide.CommentGuideCallback
import com.fenrivel.novel.feature.dramasocial.guide.R

/**
 * The comment guide: the animated icon takes the plain icon's place and a hint shows above it until dismissed.
 */
class CommentGuideView(
    private val activity: Activity,
    private val imgIcon: ImageView,
    private val lottieIcon: LottieAnimationView,
    private val callback: CommentGuideCallback
) {
    private val hint = PopupWindow(
        TextView(activity).apply { setText(R.string.comment_guide_hint) },
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    fun show() {
        imgIcon.visibility = View.INVISIBLE
        lottieIcon.visibility = View.VISIBLE
        lottieIcon.playAnimation()
        // Without a window token the popup cannot be attached, so only the icon swap happens.
        if (imgIcon.windowToken != null) {
            // A y offset of minus twice the icon height lifts the popup above the icon rather than
            // below it; a 40px icon gives -80.
            hint.showAsDropDown(imgIcon, 0, -imgIcon.height * 2, Gravity.START)
        }
        hint.setOnDismissListener { dismiss() }
    }

    fun dismiss() {
        // The listener is cleared first so that hint.dismiss() cannot call back into dismiss and
        // report onDismiss twice.
        hint.setOnDismissListener(null)
        hint.dismiss()
        lottieIcon.cancelAnimation()
        lottieIcon.visibility = View.GONE
        imgIcon.visibility = View.VISIBLE
        callback.onDismiss()
    }
}
