package lockad

/**
 * Told when a lock ad shows.
 */
interface AdShowListener
