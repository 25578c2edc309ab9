package readerad

/**
 * What the reader passes to build its ad business.
 */
interface AdReaderParams
