package com.fenrivel.novel.advert

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AppServer

object AdTestSupport {
    /**
     * Starts the server with the ad positions that [put] gives it and lets the network come back, which makes the
     * app fetch its ad ids again (the start's fetch found no server); returns once [fetched].
     */
    fun serveAdPositions(put: () -> Unit, fetched: () -> Boolean) {
        AppServer.start()
        put()
        val context = BaseApplication.getContext()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor("the ad ids", fetched)
    }
}
