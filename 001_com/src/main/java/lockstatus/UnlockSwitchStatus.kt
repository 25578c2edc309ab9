package lockstatus

/** Whether the episode-unlock switch is there and on. */
typealias UnlockSwitchStatus = session.UnlockSwitchStatus
