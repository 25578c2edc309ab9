package chapter

import experiment.AgeGateSwitchModel
import com.fenrivel.novel.ssconfig.SsConfigManager

/** age_gate_dodge_red_packet: the gate waits while the red-packet popup is up. */
class ChapterItemInfo {
    fun shouldDodgeRedPacket(force: Boolean): Boolean =
        (SsConfigManager.getAbValue("age_gate_dodge_red_packet", AgeGateSwitchModel()) ?: AgeGateSwitchModel()).enable

    companion object {
        val instance: ChapterItemInfo by lazy { ChapterItemInfo() }
    }
}
