package com.fenrivel.novel.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The book detail's sliding pages. */
class SlidingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
