package adbase

/** The commercial strategy helper, under the name that SeriesAdImpl uses. */
typealias CommercialStrategyHelper = strategy.CommercialStrategyHelper
