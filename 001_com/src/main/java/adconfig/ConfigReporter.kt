package adconfig

import app.network.response.Logger2

/** Logs the short-drama ad config that a position runs with. */
object ConfigReporter {
    fun report(config: SeriesAdConfig, position: String) {
        Logger2.i("SeriesAd", "config of %s: %s", position, config)
    }
}
