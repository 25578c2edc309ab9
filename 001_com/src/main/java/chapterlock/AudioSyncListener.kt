package chapterlock

/**
 * Told when the audio player and the chapter lock fall in or out of step.
 */
interface AudioSyncListener
