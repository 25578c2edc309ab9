package com.fenrivel.novel.ssconfig.model

import com.google.gson.annotations.SerializedName

/** book_download_setting: how the book downloader splits a book and how many downloads run at once. */
class BookDownloadSettingModel(
    @SerializedName("download_limit")
    private val downloadLimit: Int = 20,
    @SerializedName("concurrent_count")
    private val concurrentCount: Int = 3,
) {
    fun getDownloadLimit(): Int = downloadLimit

    fun getConcurrentCount(): Int = concurrentCount
}
