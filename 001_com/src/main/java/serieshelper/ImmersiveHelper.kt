package serieshelper

/** The player's immersive (full-screen) mode, handed to the lock views. */
interface ImmersiveHelper
