package history

/** The reporter of the read-history module's events. */
interface Reporter

/** The short-drama history's reporter. */
object ReporterProvider : Reporter
