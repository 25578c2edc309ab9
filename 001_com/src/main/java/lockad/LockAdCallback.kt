package lockad

/**
 * The caller's side of an episode lock.
 */
interface LockAdCallback
