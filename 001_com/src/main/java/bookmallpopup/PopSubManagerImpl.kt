package bookmallpopup

/** A subscription to the book mall's tab changes; the listener gets the subscription itself. */
class PopSubManagerImpl(val listener: (PopSubManagerImpl) -> Unit)
