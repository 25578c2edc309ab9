package lockad

/**
 * Gives the episode pages of a short drama.
 */
interface SeriesPageProvider
