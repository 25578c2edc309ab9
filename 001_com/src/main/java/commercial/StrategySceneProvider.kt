package commercial

import com.fenrivel.novel.launch.LaunchExperimentHelper

/**
 * Whether this launch is in the launch experiment, sent with commercial strategy refreshes.
 */
object StrategySceneProvider {
    fun get(): Boolean = LaunchExperimentHelper.get().isHitAb()
}
