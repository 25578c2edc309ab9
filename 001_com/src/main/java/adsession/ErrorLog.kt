package adsession

import admonitor.ErrorReason

/** One error of a position, at the session's index and count. */
class ErrorLog(val index: Int, val count: Int, val reason: ErrorReason)
