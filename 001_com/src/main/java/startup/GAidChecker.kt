/*
 * Writes the advertising id to the key-value store only when it differs from the stored copy.
 * getAdvertisingIdInfo blocks and throws on the main thread, so check must run on a worker thread.
 */
package startup

import android.content.Context
import app.network.response.KeyValueStore
import app.network.response.Logger2
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the Google advertising id and keeps it under [KEY_GAID] when it has changed.
 */
object GAidChecker {
    private const val TAG = "GAidChecker"
    const val KEY_GAID = "gaid"

    fun check(context: Context) {
        val id = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            Logger2.w(TAG, "gaid unavailable", e)
            // Any failure leaves the stored id unchanged.
            return
        }
        val store = KeyValueStore.getInstance()
        // A null id never overwrites the stored one.
        if (id != null && id != store.getString(KEY_GAID, null)) {
            store.putString(KEY_GAID, id)
            Logger2.i(TAG, "gaid updated")
        }
    }
}
