package experiment

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The age gate's A/B switches, each off unless the A/B result turns it on. */
class AgeGateSwitchModel(
    @SerializedName("enable")
    val enable: Boolean = false,
)

/** The age gate's A/B switch under [key]. */
fun abSwitch(key: String): Boolean = (SsConfigManager.getAbValue(key, AgeGateSwitchModel()) ?: AgeGateSwitchModel()).enable

/** age_gate_interaction_fix: the gate waits for the launch to settle (UG first, then the gate). */
class AgeGateInteractionFix {
    fun isEnabled(force: Boolean): Boolean = abSwitch("age_gate_interaction_fix")

    companion object {
        val instance: AgeGateInteractionFix by lazy { AgeGateInteractionFix() }
    }
}

/** age_gate_agreement_return_fix: coming back from the agreement page keeps the gate up. */
class AgreementReturnFix {
    fun shouldKeep(force: Boolean): Boolean = abSwitch("age_gate_agreement_return_fix")

    companion object {
        val instance: AgreementReturnFix by lazy { AgreementReturnFix() }
    }
}

/** age_gate_block_launch: an unconfirmed user's normal launch waits for the gate. */
class PopSubManagerImpl {
    fun shouldBlockLaunch(force: Boolean): Boolean = abSwitch("age_gate_block_launch")

    companion object {
        val instance: PopSubManagerImpl by lazy { PopSubManagerImpl() }
    }
}

/**
 * age_gate_trigger_id_v544: the content triggers of the gate: its group (0: off), the cards seen before it
 * shows and one video's watch seconds that block play.
 */
object AgeGateExperiment {
    internal class Model(
        @SerializedName("group")
        val group: Int = 0,
        @SerializedName("content_card_show_limit")
        val contentCardShowLimit: Int = 3,
        @SerializedName("single_video_threshold_seconds")
        val singleVideoThresholdSeconds: Long = 30,
    )

    private fun model(): Model = SsConfigManager.getAbValue("age_gate_trigger_id_v544", Model()) ?: Model()

    fun isEnabled(): Boolean = model().group != 0

    fun getExperimentGroup(): Int = model().group

    fun getContentCardShowLimit(): Int = model().contentCardShowLimit

    val singleVideoThresholdSeconds: Long
        get() = model().singleVideoThresholdSeconds
}
