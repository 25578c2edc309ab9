// Stand-in for the maker's lancet fragment extension: finds the androidx Fragment that hosts a view, or null.
package com.bytedance.provider.lancet

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun View.findFragment(): Fragment? = try {
    FragmentManager.findFragment<Fragment>(this)
} catch (e: IllegalStateException) {
    null
}

@Suppress("UNCHECKED_CAST")
@JvmName("findFragmentAs")
fun <T> View.findFragment(): T? = findFragment() as T?
