package featurebase

/**
 * A feature module that ServiceLocator hands out.
 */
interface IFeature
