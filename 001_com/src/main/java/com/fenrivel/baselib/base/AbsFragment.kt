package com.fenrivel.baselib.base

import androidx.fragment.app.Fragment

/** The base of the app's fragments. */
abstract class AbsFragment : Fragment() {
    private val popListeners = mutableListOf<PopListener>()

    /** Told each time the fragment becomes visible. */
    interface PopListener {
        fun onVisible()
    }

    fun addPopListener(listener: PopListener) {
        popListeners += listener
        if (isResumed) listener.onVisible()
    }

    override fun onResume() {
        super.onResume()
        popListeners.toList().forEach { it.onVisible() }
    }
}
