package visibility

/** Told when the continue-reading window shows or hides. */
interface ContinueReadVisibilityListener
