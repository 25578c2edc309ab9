// Stand-in for the VmSdk JS worker engine: records that it was initialized; runs no script.
package com.bytedance.vmsdk.worker

object JsWorker {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initialize() {
        initialized = true
    }
}
