package accountbase

/**
 * The shared base of the account API wrappers.
 */
class BaseAccountApi
