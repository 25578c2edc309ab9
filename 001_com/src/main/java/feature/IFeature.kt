package feature

/** A feature interface that ServiceLocator hands out, under the name that some features use. */
typealias IFeature = featurebase.IFeature
