package insertdata

/**
 * Gives the items that the lock ads insert into the episode list.
 */
interface InsertDataProvider<T>
