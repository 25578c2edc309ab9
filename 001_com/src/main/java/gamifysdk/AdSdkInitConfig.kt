package gamifysdk

/**
 * The Gamify SDK's set-up: the app key it knows the app by, and the user it credits.
 */
class AdSdkInitConfig(val appKey: String, val userId: String?)
