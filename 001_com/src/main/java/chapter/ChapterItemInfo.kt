package chapter

import experiment.abSwitch

/** age_gate_dodge_red_packet: the gate waits while the red-packet popup is up. */
class ChapterItemInfo {
    fun shouldDodgeRedPacket(force: Boolean): Boolean = abSwitch("age_gate_dodge_red_packet")

    companion object {
        val instance: ChapterItemInfo by lazy { ChapterItemInfo() }
    }
}
