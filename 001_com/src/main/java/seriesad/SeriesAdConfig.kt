package seriesad

/** One kind of short-drama ad's config, under the name that SeriesAdImpl uses. */
typealias SeriesAdConfig = seriesadconfig.SeriesAdConfig
