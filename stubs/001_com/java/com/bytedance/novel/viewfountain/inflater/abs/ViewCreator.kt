// Stand-in for the maker's ViewFountain library: makes the view of one class without reflection.
package com.bytedance.novel.viewfountain.inflater.abs

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class ViewCreator(val className: String) {
    abstract fun create(context: Context, attrs: AttributeSet?): View
}
