package com.fenrivel.novel.ssconfig.model

import com.google.gson.annotations.SerializedName

/** reading_const_config: the reader's constants; the chapter limit is how long downloaded chapter content keeps. */
class ReadingConstConfigModel(
    @SerializedName("chapter_limit")
    private val chapterLimit: Int = 7,
) {
    fun getChapterLimit(): Int = chapterLimit
}
