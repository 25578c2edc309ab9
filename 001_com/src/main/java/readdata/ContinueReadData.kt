package readdata

/** The book that the continue-reading window offers. */
class ContinueReadData
