package com.fenrivel.novel.advert.aduniqueidimpl

import com.fenrivel.novel.advert.aduniqueidapi.AdUniqueIdDispatcher
import common.NetworkListener

/**
 * Fetches the ad ids again when the network comes back.
 */
internal class NetworkChangeListener(private val dispatcher: AdUniqueIdDispatcher) : NetworkListener {
    override fun onNetworkConnect(isNetworkEnable: Boolean) {
        if (isNetworkEnable) dispatcher.debugUpdateAdId()
    }
}
