package poprecord

import app.network.response.KeyValueStore
import com.fenrivel.novel.pop.PopShowRecordBean
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Keeps the day's pop show record; a new day starts an empty one. */
object PopShowRecordStore {
    private const val KEY = "pop_show_record"

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun todayRecord(): PopShowRecordBean {
        val record = PopShowRecordBean(today())
        val json = runCatching { JSONObject(KeyValueStore.getInstance().getString(KEY, "") ?: "") }.getOrNull()
        if (json?.optString("date") == record.date) {
            val counts = json.optJSONObject("counts") ?: JSONObject()
            counts.keys().forEach { record.showCounts[it] = counts.optInt(it) }
        }
        return record
    }

    /** Counts a show in the record, starting a new one when the day changed. */
    fun recordShow(record: PopShowRecordBean, popName: String) {
        if (record.date != today()) {
            record.date = today()
            record.showCounts.clear()
        }
        record.showCounts[popName] = record.showCount(popName) + 1
        val json = JSONObject().put("date", record.date).put("counts", JSONObject(record.showCounts as Map<*, *>))
        KeyValueStore.getInstance().putString(KEY, json.toString())
    }
}
