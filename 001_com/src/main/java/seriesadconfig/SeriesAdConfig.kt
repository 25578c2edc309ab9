package seriesadconfig

/**
 * The ad config of one series ad kind.
 */
class SeriesAdConfig
