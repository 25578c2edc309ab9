// Stand-in for the maker's Fresco install step: keeps the built config and the subscriptions that go with it.
package popsub

import android.content.Context

class PopSubManager private constructor(val subscriptions: MutableList<Any>) {
    class Builder {
        private val subscriptions = mutableListOf<Any>()

        fun add(subscription: Any) = apply { subscriptions += subscription }
        fun build() = PopSubManager(subscriptions)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        /** Drops the kept config, so that the next install sets it afresh. */
        @JvmStatic
        fun reset() = PopSubRegistry.reset()
    }
}

object PopSubRegistry {
    @Volatile
    var config: Any? = null
        private set

    @JvmStatic
    fun install(context: Context, config: Any, manager: PopSubManager?) {
        this.config = config
    }

    @JvmStatic
    fun reset() {
        config = null
    }
}
