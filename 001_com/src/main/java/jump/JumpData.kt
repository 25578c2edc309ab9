package jump

/** The data of an entry that a list opens a page for. */
interface JumpData
