/*
 * A sticky integer experiment that is always enabled and falls back to 0.
 */
package app.splash

import com.bytedance.dataplatform.IntegerExperiment

/**
 * 粘性整型实验，默认值为 0
 */
class DefaultStickyExperiment : IntegerExperiment() {
    override fun getDefault(): Int = 0

    /**
     * 是否开启实验
     */
    override fun isEnable(): Boolean = true

    /**
     * 粘性实验
     */
    override fun isSticky(): Boolean = true
}
