// Stand-in for the maker's ViewFountain view-preload library: its log, through the app's log adapter once one is set.
package com.bytedance.novel.viewfountain

import android.util.Log
import provider.FlashLogProvider

object LogHelper {
    private var adapter: FlashLogProvider? = null
    private var debug = false

    fun init(adapter: FlashLogProvider, debug: Boolean) {
        this.adapter = adapter
        this.debug = debug
    }

    fun i(tag: String, msg: String) {
        adapter?.i(tag, msg) ?: Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        adapter?.e(tag, msg) ?: Log.e(tag, msg)
    }
}
