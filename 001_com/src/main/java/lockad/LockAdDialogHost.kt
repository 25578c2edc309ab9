package lockad

/**
 * Hosts the lock ad's dialog.
 */
interface LockAdDialogHost
