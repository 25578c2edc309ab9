package com.fenrivel.novel.feature.coldboot.wschannel

import android.os.Handler
import android.os.Looper
import com.fenrivel.novel.feature.coldboot.wschannel.api.IWsChannelDomainUpdater

/**
 * Refreshes the push channel's domain: the channel connects to the host that the app was built with, so there is
 * nothing to fetch and the callback runs on the main thread at once.
 */
class WsChannelDomainUpdater : IWsChannelDomainUpdater {
    override fun refresh(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post(callback)
    }
}
