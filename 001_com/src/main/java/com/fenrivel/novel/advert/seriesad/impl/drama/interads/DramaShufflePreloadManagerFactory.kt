/*
 * Picks the preload manager a series controller gets for each kind of ad. Native ads always get
 * PopSubManagerImpl. Insert ads get ShuffleInsertPreloadManager only when the no-shuffle setting's
 * isNoShuffle() returns true, and PopSubManagerImpl otherwise. Both managers receive the same
 * controller and preload callback.
 */
package com.fenrivel.novel.advert.seriesad.impl.drama.interads

import com.fenrivel.novel.advert.seriesad.api.interAds.IPreloadManagerFactory
import com.fenrivel.novel.ssconfig.settings.NoShuffleRequestTestV498Model
import seriescontrol.SeriesController
import preload.PreloadManager
import shuffle.PopSubManagerImpl
import shuffle.ShuffleInsertPreloadManager

class DramaShufflePreloadManagerFactory : IPreloadManagerFactory {
    override fun createNativePreloadManager(controller: SeriesController, preloadAd: () -> Unit): PreloadManager {
        return PopSubManagerImpl(controller, preloadAd)
    }

    override fun createInsertPreloadManager(controller: SeriesController, preloadAd: () -> Unit): PreloadManager {
        if (NoShuffleRequestTestV498Model.get().isNoShuffle()) {
            return ShuffleInsertPreloadManager(controller, preloadAd)
        } else {
            return PopSubManagerImpl(controller, preloadAd)
        }
    }
}
