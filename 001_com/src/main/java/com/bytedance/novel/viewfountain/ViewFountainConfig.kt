/*
 * Holds ViewFountain settings: two constructor flags plus an optional log adapter, report
 * provider, view creators, builder class names and concurrent thread count. Each optional value is
 * set through a chainable setter that returns the same instance. Because these fields are declared
 * outside the constructor, the data class equals, hashCode and copy cover only debugEnable and
 * isAndroidx.
 */
package com.bytedance.novel.viewfountain

import provider.FlashLogProvider
import provider.FlashReportProvider
import com.bytedance.novel.viewfountain.inflater.abs.ViewCreator

data class ViewFountainConfig(
    val debugEnable: Boolean,
    val isAndroidx: Boolean
) {
    var mLogAdapter: FlashLogProvider? = null
        private set
    var mReportProvider: FlashReportProvider? = null
        private set

    var mViewCreators: List<ViewCreator>? = null
    var mFountainViewBuilders: List<String>? = null
        private set

    var mConcurrentThreadsCount = 1
        private set

    fun setConcurrentThreadsCount(mConcurrentThreadsCount: Int): ViewFountainConfig {
        this.mConcurrentThreadsCount = mConcurrentThreadsCount
        return this
    }

    fun setLogAdapter(logAdapter: FlashLogProvider): ViewFountainConfig {
        mLogAdapter = logAdapter
        return this
    }

    fun setReportProvider(reportProvider: FlashReportProvider): ViewFountainConfig {
        mReportProvider = reportProvider
        return this
    }

    fun setViewCreators(viewCreators: List<ViewCreator>): ViewFountainConfig {
        mViewCreators = viewCreators
        return this
    }

    fun setFountainViewBuilders(vararg builders: String): ViewFountainConfig {
        // An empty vararg leaves any earlier list in place instead of clearing it.
        if (builders.isNotEmpty()) {
            mFountainViewBuilders = builders.toList()
        }
        return this
    }
}
