package readerad

/**
 * The reader's ad business for one reading session.
 */
interface AdBusiness
