package offerwallapi

/**
 * The offer wall's set-up: the app key that the wall's SDK knows the app by, and the user id it credits.
 */
class OfferWallInitConfig(val appKey: String, val userId: String?)
