/*
 * RecyclerView that reports each non-null touch event to one optional listener before normal
 * dispatch. The listener only observes, because the return value always comes from the superclass.
 */
package com.fenrivel.baselib.widget.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

open class DispatchTouchEventRecyclerView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private var listener:OnDispatchTouchEventListener? = null

    // Replaces any earlier listener, since only one is held.
    fun setOnDispatchTouchEventListener(listener : OnDispatchTouchEventListener){
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(ev != null){
            listener?.onTouchEvent(ev)
        }

        return super.dispatchTouchEvent(ev)
    }


    interface OnDispatchTouchEventListener{
        fun onTouchEvent(ev:MotionEvent)
    }
}
