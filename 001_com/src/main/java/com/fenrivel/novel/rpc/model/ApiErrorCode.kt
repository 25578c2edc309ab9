package com.fenrivel.novel.rpc.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer codes that the app tells apart.
 */
enum class ApiErrorCode(val value: Int) {
    @SerializedName("0") SUCCESS(0),
    @SerializedName("100104") USERAPI_USER_NOT_EXIST(100104),
    @SerializedName("100002001") BOOKAPI_BOOKSHELF_OVER_SIZE_ERROR(100002001),
}
