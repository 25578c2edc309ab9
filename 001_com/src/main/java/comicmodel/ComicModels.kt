package comicmodel

/** The comic feature's settings. */
class ComicConfig

/** Told when a comic has opened. */
interface ComicOpenCallback
