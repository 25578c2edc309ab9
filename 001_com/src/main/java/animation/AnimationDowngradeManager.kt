package animation

import com.fenrivel.novel.ssconfig.isBelowLowThreshold

/**
 * Whether page animations are turned down on this device: on a device that scores below the low threshold.
 */
object AnimationDowngradeManager {
    @Volatile
    private var downgrade = false

    fun init() {
        downgrade = isBelowLowThreshold()
    }

    fun isDowngrade(): Boolean = downgrade
}
