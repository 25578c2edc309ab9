/*
 * Preload operation that carries a fragment and is reported as AddFragmentOp.
 */
package app.fragment

import preload.PreloadOperation
import androidx.fragment.app.Fragment

/**
 * 添加Fragment操作
 */
class AddFragmentOperation constructor(
    val fragment: Fragment
) :
    PreloadOperation() {
    override val operationName: String
        get() =  "AddFragmentOp"
    companion object{
        /**
         * 执行添加操作
         */
        @JvmStatic
        fun addFragment(index: Int, fragment: Fragment, tag: String, flags: Int): Boolean {
            // Passes its arguments unchanged to addFragmentInternal and returns that result.
            return addFragmentInternal(index, fragment, tag, flags)
        }
    }
}
