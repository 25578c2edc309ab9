package adload

/** Why an ad load failed, under the name that the short-drama loads use. */
typealias AdLoadError = adbase.AdLoadError
