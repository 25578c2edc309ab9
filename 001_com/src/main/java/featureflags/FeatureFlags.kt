package featureflags

import app.experiment.LatamSingleColumnExperiment

/** The single-column feed flag: its switch and experiment (refresh re-reads the experiment). */
object FeatureFlags {
    fun isEnabled(refresh: Boolean): Boolean = LatamSingleColumnExperiment.isSingleColumnEnabled(refresh)
}
