/*
 * Turns add-fragment operations received through PreloadNode into an onFragmentAdded callback that
 * subclasses implement, and doubles as a lifecycle observer. onEvent unwraps the operation's
 * fragment. getEventClass limits it to AddFragmentOperation, and isSticky returns false. When the
 * owner it observes is a Fragment, onDestroy unregisters it from that lifecycle.
 */
package com.fenrivel.novel.superpreload.time

import preload.PreloadNode
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.fragment.AddFragmentOperation

abstract class BaseAddFragmentObserver : PreloadNode<AddFragmentOperation>(),
    DefaultLifecycleObserver {

    override fun onEvent(op: AddFragmentOperation) {
        onFragmentAdded(op.fragment)
    }

    /**
     * 子类需要实现：Fragment 被添加时回调
     */

    abstract fun onFragmentAdded(fragment: Fragment)


    override fun getEventClass(): Class<AddFragmentOperation> {
        return AddFragmentOperation::class.java
    }

    override fun isSticky(): Boolean {
        return false;
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // 逻辑：如果绑定的是 Fragment，在它销毁时移除观察者
        if (owner is Fragment) {
            owner.lifecycle.removeObserver(this)
        }

    }

    /**
     * Returns this same instance; it is open so that a subclass can hand out a different observer.
     */
    open fun asLifecycleObserver(): DefaultLifecycleObserver {
        return this;
    }
}
