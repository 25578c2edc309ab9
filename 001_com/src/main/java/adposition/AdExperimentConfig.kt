package adposition

import com.fenrivel.novel.ssconfig.settings.v534.ServerBiddingPlaceholderV534Model

/**
 * The interstitials' server-bidding experiment as the settings give it: prepare, one-to-many loads, loading
 * again after a show, skipping the refill while an ad is cached, and the experiment's extras for each request.
 */
object AdExperimentConfig {
    private fun config() = ServerBiddingPlaceholderV534Model.get()

    fun getRequestExtra(): HashMap<String, Any>? = config().getVid().takeIf { it.isNotEmpty() }?.let { hashMapOf("vid" to it) }

    fun isPrepareEnabled(): Boolean = config().getEnablePrepare()

    fun isAfterShowExpEnabled(): Boolean = config().getEnableAfterShow()

    fun isSkipRefillWhenCachedEnabled(): Boolean = config().getSkipRefillWhenCached()

    fun shouldEnableOneToMulti(isComic: Boolean, isLandscape: Boolean): Boolean =
        if (isComic) config().getEnableComicOneToMulti() else config().getEnableOneToMulti()
}
