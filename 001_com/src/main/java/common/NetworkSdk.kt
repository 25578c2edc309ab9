package common

import android.app.Application
import app.network.response.NetworkObnoRix
import netmonitor.NetworkConfig

/**
 * The network SDK: takes its config at start, and hands each network-quality grade it measures to NetworkObnoRix.
 */
class NetworkSdk private constructor() {
    @Volatile
    var config: NetworkConfig = NetworkConfig()
        private set

    fun init(application: Application, config: NetworkConfig) {
        this.config = config
        NetworkObnoRix.getInstance().weakGrade = config.weakGrade
    }

    fun onNetworkQualityMeasured(grade: Int) {
        NetworkObnoRix.getInstance().onQualityChanged(grade)
    }

    companion object {
        private val INSTANCE = NetworkSdk()

        @JvmStatic
        fun getInstance(): NetworkSdk = INSTANCE
    }
}
