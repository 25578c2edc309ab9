// Stand-in for HybridKit's Lynx config: keeps the settings, devtool processors and behaviours that the app gives.
package com.bytedance.lynx.hybrid.init

import android.app.Application

class LynxConfig private constructor(
    val application: Application,
    val isDebug: Boolean,
    val outerDevtoolControl: Boolean,
    val devtoolProcessors: List<DevtoolProcessor>,
    val behaviors: List<Behavior>,
) {
    /** Handles Lynx devtool requests. */
    interface DevtoolProcessor

    /** A native element that Lynx pages may use, by its tag name. */
    open class Behavior(val name: String)

    class Builder(private val application: Application) {
        private var debug = false
        private var outerDevtoolControl = true
        private val processors = ArrayList<DevtoolProcessor>()
        private val behaviors = ArrayList<Behavior>()

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setOuterDevtoolControl(control: Boolean) = apply { outerDevtoolControl = control }

        fun addLynxDevtoolProcessor(processor: DevtoolProcessor) = apply { processors.add(processor) }

        fun addBehaviors(list: List<Behavior>) = apply { behaviors.addAll(list) }

        fun build() = LynxConfig(application, debug, outerDevtoolControl, processors.toList(), behaviors.toList())
    }
}
