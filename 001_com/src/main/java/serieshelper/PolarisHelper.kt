package serieshelper

/** The player's reward tasks, kept with a lock session. */
interface PolarisHelper
