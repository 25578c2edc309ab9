package switches

import experiment.abSwitch

/** age_gate_binary_select: the gate asks only over or under the age limit, in every region. */
object MonitorSwitch {
    val instance: MonitorSwitch get() = this

    fun isEnabled(force: Boolean): Boolean = abSwitch("age_gate_binary_select")
}
