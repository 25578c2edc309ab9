package featurecore

/** A feature interface, under the name that some features use. */
typealias IFeature = featurebase.IFeature
