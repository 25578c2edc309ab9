// Stand-in for the Gecko SDK's string helper.
package com.bytedance.geckox.utils

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
