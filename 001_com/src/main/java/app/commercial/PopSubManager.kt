package app.commercial

/**
 * The refresh config of the commercial strategy.
 */
object PopSubManager {
    fun getDefaultConfig(): CommercialStrategyConfig = CommercialStrategyConfig()
}
