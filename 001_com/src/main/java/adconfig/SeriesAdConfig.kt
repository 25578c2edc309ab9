package adconfig

/** One kind of short-drama ad's config, under the name that the lock ads use. */
typealias SeriesAdConfig = seriesadconfig.SeriesAdConfig
