// Stand-in for the maker's any-door debug tool: no tool is installed, so there is no service.
package com.ss.android.anywheredoor_api.core

object AnyDoorManager {
    interface IAnyDoorService {
        val tTNetNetworkInterceptor: Any?
    }

    @JvmStatic
    fun getAnyDoorService(): IAnyDoorService? = null
}
