/*
 * Turns start-activity operations received through PreloadNode into an onStartActivity callback
 * that subclasses implement, and doubles as a lifecycle observer. getEventClass limits it to
 * StartActivityOperation, and isSticky returns false. When the owner it observes is a Fragment,
 * onDestroy unregisters it from that lifecycle.
 */
package com.fenrivel.novel.superpreload.time

import preload.PreloadNode
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.fragment.StartActivityOperation

abstract class BaseStartActivityObserver : PreloadNode<StartActivityOperation>(),
    DefaultLifecycleObserver {

    /**
     * Passes the class name and intent straight through; nothing is filtered here.
     */
    override fun onEvent(op: StartActivityOperation) {
        onStartActivity(op.activityClassName, op.intent)
    }

    /**
     * 子类需要实现：启动 Activity 时回调
     */

    abstract fun onStartActivity(activityClassName: String, intent: Intent)


    override fun getEventClass(): Class<StartActivityOperation> {
        return StartActivityOperation::class.java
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


}
