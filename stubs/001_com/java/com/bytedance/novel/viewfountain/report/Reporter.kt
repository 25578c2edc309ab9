// Stand-in for the maker's ViewFountain library: its error reports, kept in memory (nothing is sent).
package com.bytedance.novel.viewfountain.report

import provider.FlashReportProvider
import java.util.concurrent.CopyOnWriteArrayList

object Reporter {
    private var base: FlashReportProvider? = null
    val errors = CopyOnWriteArrayList<String>()

    fun setBase(base: FlashReportProvider?) {
        this.base = base
    }

    fun reportErr(msg: String) {
        errors.add(msg)
    }
}
