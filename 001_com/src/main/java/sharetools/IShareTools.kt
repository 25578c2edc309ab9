package sharetools

/**
 * The share helpers that the splash ad module may use; the app declares none of its own.
 */
interface IShareTools
