package adcallback

/**
 * Receives the ad that a load request produced.
 */
interface AdLoadCallback<T>
