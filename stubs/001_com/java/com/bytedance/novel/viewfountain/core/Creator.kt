// Stand-in for the maker's ViewFountain library: the creators of the platform's common views.
package com.bytedance.novel.viewfountain.core

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.novel.viewfountain.inflater.abs.ViewCreator

enum class Creator(val creator: ViewCreator) {
    View(create("View") { c, a -> android.view.View(c, a) }),
    ImageView(create("ImageView") { c, a -> ImageView(c, a) }),
    TextView(create("TextView") { c, a -> TextView(c, a) }),
    Button(create("Button") { c, a -> Button(c, a) }),
    CheckBox(create("CheckBox") { c, a -> CheckBox(c, a) }),
    ViewStub(create("ViewStub") { c, a -> android.view.ViewStub(c, a) }),
    LinearLayout(create("LinearLayout") { c, a -> LinearLayout(c, a) }),
    FrameLayout(create("FrameLayout") { c, a -> FrameLayout(c, a) }),
    RelativeLayout(create("RelativeLayout") { c, a -> RelativeLayout(c, a) }),
    ConstraintLayout(create("androidx.constraintlayout.widget.ConstraintLayout") { c, a ->
        Class.forName("androidx.constraintlayout.widget.ConstraintLayout")
            .getConstructor(Context::class.java, AttributeSet::class.java).newInstance(c, a) as android.view.View
    }),
}

private fun create(className: String, make: (Context, AttributeSet?) -> android.view.View): ViewCreator =
    object : ViewCreator(className) {
        override fun create(context: Context, attrs: AttributeSet?): android.view.View = make(context, attrs)
    }
