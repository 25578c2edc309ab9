// Stand-in for the maker's Fresco-over-TTNet retry timeouts: keeps the timeout of each retry and whether retries are on.
package com.facebook.net

class RetryTimeoutConfig private constructor() {
    @Volatile
    var primaryTimeouts: List<Int> = emptyList()
        private set
    @Volatile
    var secondaryTimeouts: List<Int> = emptyList()
        private set
    @Volatile
    var enabled = false
        private set

    fun setTimeouts(primary: List<Int>, secondary: List<Int>) {
        primaryTimeouts = primary.toList()
        secondaryTimeouts = secondary.toList()
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    companion object {
        private val instance = RetryTimeoutConfig()

        @JvmStatic
        fun getInstance(): RetryTimeoutConfig = instance
    }
}
