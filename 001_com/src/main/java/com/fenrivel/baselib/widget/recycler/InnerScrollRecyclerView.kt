/*
 * RecyclerView whose touch dispatch first runs a scroll interceptor. The interceptor reads two
 * flags that callers set; by default it answers canOuterScroll true and canInnerScroll false.
 */
package com.fenrivel.baselib.widget.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.network.response.ScrollInterceptor

class InnerScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var innerScrollEnabled = false
    private var outerScrollEnabled = true

    private val interceptor = object : ScrollInterceptor {
        override fun canOuterScroll(dy: Int) = outerScrollEnabled

        override fun canInnerScroll(dy: Int) = innerScrollEnabled
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val dispatch = interceptor.intercept(this, ev)
        // The superclass dispatch still runs when the interceptor returned true, because that
        // result was computed first. The event counts as handled if either reports it.
        return super.dispatchTouchEvent(ev) || dispatch
    }

    fun setScrollFlags(outerScroll: Boolean, innerScroll: Boolean) {
        outerScrollEnabled = outerScroll
        innerScrollEnabled = innerScroll
    }
}
