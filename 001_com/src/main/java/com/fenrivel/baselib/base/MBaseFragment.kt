package com.fenrivel.baselib.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** The base of the fragments that bind their layout through data binding. */
abstract class MBaseFragment<T : ViewDataBinding?> : AbsFragment() {

    @Suppress("UNCHECKED_CAST")
    open fun inflateBinding(
        inflater: LayoutInflater,
        layoutId: Int,
        container: ViewGroup?,
        attachToParent: Boolean
    ): T = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, attachToParent) as T

    /** The fragment's context, or the application's once the fragment is detached. */
    fun getSafeContext(): Context = context ?: BaseApplication.getAppContext()
}
