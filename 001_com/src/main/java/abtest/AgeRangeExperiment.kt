package abtest

import com.fenrivel.novel.ssconfig.SsConfigManager
import experiment.AgeGateSwitchModel

/** age_range_tip: the age-range picker shows a tip under the 16-17 range. */
class AgeRangeExperiment {
    fun isRangeTipEnabled(): Boolean =
        (SsConfigManager.getAbValue("age_range_tip", AgeGateSwitchModel()) ?: AgeGateSwitchModel()).enable

    companion object {
        private val instance = AgeRangeExperiment()

        fun getInstance(): AgeRangeExperiment = instance
    }
}
