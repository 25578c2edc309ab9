package adinfo

/**
 * A loaded ad of any kind.
 */
interface AdInfoBase
