package app.fragment

import androidx.fragment.app.Fragment

/**
 * Hands the added fragment to the preload engine as an AddFragmentOperation, so the fragment observers see it.
 */
internal fun addFragmentInternal(index: Int, fragment: Fragment, tag: String, flags: Int): Boolean {
    AddFragmentOperation(fragment).execute()
    return true
}
