// Stand-in for the maker's common utility CollectionUtils: null-safe collection checks.
package com.bytedance.common.utility.collection

object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
