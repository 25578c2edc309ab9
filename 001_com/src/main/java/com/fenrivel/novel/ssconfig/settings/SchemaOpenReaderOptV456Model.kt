package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * Whether a reader link opens the reader only when it names a book.
 */
class SchemaOpenReaderOptV456Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getModel(): SchemaOpenReaderOptV456Model {
            val default = SchemaOpenReaderOptV456Model()
            return SsConfigManager.getAbValueRecorded("schema_open_reader_opt_v456", default) ?: default
        }

        fun isEnabled(): Boolean = getModel().enable
    }
}
