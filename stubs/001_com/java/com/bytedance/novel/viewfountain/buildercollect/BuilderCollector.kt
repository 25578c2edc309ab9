// Stand-in for the maker's ViewFountain library: the builder classes that its build plug-in collects, here those listed
// in META-INF/services/com.bytedance.novel.viewfountain.core.FountainView$Builder (the app lists none).
package com.bytedance.novel.viewfountain.buildercollect

import com.bytedance.novel.viewfountain.core.FountainView
import java.util.ServiceLoader

object BuilderCollector {
    fun collectBuilderClassName(): List<String>? =
        ServiceLoader.load(FountainView.Builder::class.java, FountainView.Builder::class.java.classLoader).map { it.javaClass.name }
}
