package lockad

/** The player's reports, as the lock API names them. */
typealias LockAdDialogHost = serieshelper.ReportHelper
