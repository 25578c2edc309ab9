/*
 * Reports, once per observation, when scrolling in the view tree has stopped. startObserve
 * registers this view as a scroll-changed listener. Every change records scrollY, restarts a
 * one-second fallback timer and posts an idle check. Whichever of these first sees the scroll
 * settled calls scrollFinish, which unregisters the listener, invokes onScrollFinished and allows
 * the next startObserve.
 */
package com.fenrivel.baselib.widget

import app.network.response.Logger2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.OverScroller
import android.widget.ScrollView

abstract class ObservableScrollView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    ScrollView(context, attrs, defStyle), ViewTreeObserver.OnScrollChangedListener {
    companion object {
        private const val TAG = "ObservableScrollView"
    }

    private var finished = false
    private var observed = false
    private var lastScrollY: Int = scrollY
    private var scroller: OverScroller? = null
    private var checked = false
    private var pendingFinishTask: Runnable? = null


    private fun scrollFinish() {
        if (!finished) {
            Logger2.log(TAG, "scrollFinish: ")
            viewTreeObserver.removeOnScrollChangedListener(this)
            // finished guards against the timer and the posted idle check both firing, so
            // onScrollFinished runs once per observation.
            finished = true
            onScrollFinished()
            observed = false
        }
    }

    override fun onScrollChanged() {
        lastScrollY = scrollY

        removeCallbacks(pendingFinishTask)

        pendingFinishTask = Runnable {
            scrollFinish()
        }
        postDelayed(pendingFinishTask, 1000)

        post {
            if (isScrollIdle()) {
                scrollFinish()
            }
        }
    }


    /**
     * 开始监听滚动事件
     */
    fun startObserve() {
        if (!observed) {
            observed = true
            finished = false
            viewTreeObserver.addOnScrollChangedListener(this)
            Logger2.log(TAG, "onStartObserve")
        }
    }

    abstract fun onScrollFinished()

    @SuppressLint("PrivateApi")
    private fun getScroller(): OverScroller? {
        // checked is set before the reflection attempt, so a failed lookup is not retried and null
        // stays cached.
        if (checked) return scroller
        checked = true

        return try {
            val clazz = ScrollView::class.java
            val field = clazz.getDeclaredField("mScroller")
            field.isAccessible = true
            scroller = field[this] as? OverScroller
            scroller
        } catch (e: Exception) {
            // gg,非预期逻辑了,反射获取失败，完全不知道该怎么办了
            null
        }
    }

    private fun isScrollIdle(): Boolean {
        val scroller = getScroller()
        // Without the platform scroller, idle means scrollY has not moved since the last change
        // was recorded.
        val isFinish = scroller?.isFinished ?: (lastScrollY == scrollY)
        Logger2.log(TAG, "getScroller = $scroller, isFinish = $isFinish")
        return isFinish
    }
}
