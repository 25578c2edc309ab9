package serieshelper

/** The player's episode views, handed to the lock views. */
interface ViewHolderHelper
