package lockad

/**
 * One short drama's viewing session.
 */
interface SeriesSession
