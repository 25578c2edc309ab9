package com.fenrivel.novel.ssconfig.settings.v546

import com.google.gson.annotations.SerializedName

/**
 * search_result_double_column_v546: the search results show in two columns when enabled.
 */
data class SearchResultDoubleColumnV546Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        fun getConfig(enable: Boolean): SearchResultDoubleColumnV546Model = SearchResultDoubleColumnV546Model(enable)
    }
}
