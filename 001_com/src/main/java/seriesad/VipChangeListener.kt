package seriesad

/** The VIP change listener, under the name that SeriesAdImpl uses. */
typealias VipChangeListener = seriesadconfig.VipChangeListener
