package session

/** Whether the episode-unlock switch is there and whether it is on. */
data class UnlockSwitchStatus(val hasSwitch: Boolean, val isOn: Boolean)
