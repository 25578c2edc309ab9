package readerad

/**
 * Listens to a chapter's data flow.
 */
interface HttpLogger
