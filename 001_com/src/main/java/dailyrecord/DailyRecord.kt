/*
 * Keeps per-day int counters in the key-value store. For record id "ad" and key "shows", the value
 * is stored under "ad.shows" and the record's day, as yyyyMMdd, under "ad.day".
 */
package dailyrecord

import app.network.response.KeyValueStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Counters kept under one record id that start again from their default each calendar day. */
class DailyRecord(private val id: String) {
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /**
     * Returns the default unless the stored day mark equals today's date.
     */
    fun getInt(key: String, default: Int): Int {
        val store = KeyValueStore.getInstance()
        if (store.getString("$id.day", null) != today()) {
            return default
        }
        return store.getInt("$id.$key", default)
    }

    fun putInt(key: String, value: Int) {
        val store = KeyValueStore.getInstance()
        val day = today()
        // Stamps today on the first write of a new day, so reads later that day return the stored
        // values.
        if (store.getString("$id.day", null) != day) {
            store.putString("$id.day", day)
        }
        store.putInt("$id.$key", value)
    }
}
