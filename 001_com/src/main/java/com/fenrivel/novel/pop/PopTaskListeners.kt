package com.fenrivel.novel.pop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.fenrivel.baselib.base.AbsFragment

/** Starts a fragment's pop tasks each time the fragment becomes visible. */
class PopTaskFragmentListener(private val subManager: PopSubManager) : AbsFragment.PopListener {
    override fun onVisible() {
        subManager.startWork()
    }
}

/** Starts a page's pop tasks each time it resumes, until it is destroyed. */
class CreateSubManagerObserver(
    private val isAbsFragment: Boolean,
    private val subManager: PopSubManager,
    private val manager: IPopTaskManager,
    private val owner: LifecycleOwner
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> if (!isAbsFragment) manager.startWork(owner)
            Lifecycle.Event.ON_DESTROY -> owner.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
