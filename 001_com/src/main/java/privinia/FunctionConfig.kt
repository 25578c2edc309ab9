package privinia

/**
 * A set of feature defaults: setDefaults() switches each FunctionFeature on or off.
 */
interface FunctionConfig {
    fun getConfigName(): String

    fun setDefaults()

    /** Applies this config's defaults. */
    fun load() = setDefaults()

    fun configName(): String = getConfigName()
}
