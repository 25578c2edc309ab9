package lockad

/**
 * Reports the lock ads.
 */
interface LockAdTracker
