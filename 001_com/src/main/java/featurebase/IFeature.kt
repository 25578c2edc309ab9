package featurebase

/**
 * A feature interface that ServiceLocator hands out.
 */
interface IFeature
