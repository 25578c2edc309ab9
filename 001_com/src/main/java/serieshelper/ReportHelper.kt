package serieshelper

/** The player's event reports, kept with a lock session. */
interface ReportHelper
