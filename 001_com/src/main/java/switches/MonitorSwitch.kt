package switches

import experiment.AgeGateSwitchModel
import com.fenrivel.novel.ssconfig.SsConfigManager

/** age_gate_binary_select: the gate asks only over or under the age limit, in every region. */
object MonitorSwitch {
    val instance: MonitorSwitch get() = this

    fun isEnabled(force: Boolean): Boolean =
        (SsConfigManager.getAbValue("age_gate_binary_select", AgeGateSwitchModel()) ?: AgeGateSwitchModel()).enable
}
