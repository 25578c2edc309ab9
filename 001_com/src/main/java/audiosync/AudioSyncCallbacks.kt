package audiosync

/** The callbacks through which an audio sync reports its outcome. */
interface AudioSyncCallbacks
