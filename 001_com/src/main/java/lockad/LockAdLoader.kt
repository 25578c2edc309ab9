package lockad

/**
 * Loads the lock ads.
 */
interface LockAdLoader
