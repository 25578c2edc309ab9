package abtest

import experiment.abSwitch

/** age_range_tip: the age-range picker shows a tip under the 16-17 range. */
class AgeRangeExperiment {
    fun isRangeTipEnabled(): Boolean = abSwitch("age_range_tip")

    companion object {
        private val instance = AgeRangeExperiment()

        fun getInstance(): AgeRangeExperiment = instance
    }
}
