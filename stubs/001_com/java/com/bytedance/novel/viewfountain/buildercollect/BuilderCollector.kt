// Stand-in for the maker's ViewFountain library: the builder classes that its build plug-in collects (none is generated here).
package com.bytedance.novel.viewfountain.buildercollect

object BuilderCollector {
    fun collectBuilderClassName(): List<String>? = null
}
