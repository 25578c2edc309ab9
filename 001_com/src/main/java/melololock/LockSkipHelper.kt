package melololock

import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import seriesadconfig.SeriesAdConfig
import serieshelper.LockOperator
import serieshelper.SeriesData

/** When the lock ads leave a locked episode alone. */
object LockSkipHelper {
    private fun hasLockAdPrivilege() = SeriesAdApi::class.impl()?.hasSeriesLockAdPrivilege() == true

    /** No lock at all: the config does not run, or the viewer has the lock-ad privilege (ad-free). */
    fun isIgnoreLock(config: SeriesAdConfig): Boolean = !config.isEnabled || hasLockAdPrivilege()

    /** No lock dialog for this episode: it comes before the config's first locked episode, or the lock is ignored. */
    fun shouldSkip(config: SeriesAdConfig, data: SeriesData, lockOperator: LockOperator?): Boolean =
        lockOperator == null || data.index < config.startPosition || isIgnoreLock(config)
}
