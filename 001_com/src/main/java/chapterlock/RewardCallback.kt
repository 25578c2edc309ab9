package chapterlock

/**
 * Told when a reward request for an unlocked chapter ends.
 */
interface RewardCallback
