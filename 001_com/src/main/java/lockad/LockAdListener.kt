package lockad

/**
 * Told when episodes are unlocked.
 */
interface LockAdListener
