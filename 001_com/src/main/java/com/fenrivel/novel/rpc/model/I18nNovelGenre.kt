package com.fenrivel.novel.rpc.model

import com.google.gson.annotations.SerializedName

/** The kind of book a request is about. */
enum class I18nNovelGenre(val value: Int) {
    @SerializedName("0") NOVEL(0),
    @SerializedName("1") COMIC(1)
}
