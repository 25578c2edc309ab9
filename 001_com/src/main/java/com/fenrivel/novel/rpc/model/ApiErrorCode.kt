package com.fenrivel.novel.rpc.model

/**
 * The server's answer codes that the app tells apart.
 */
enum class ApiErrorCode(val value: Int) {
    SUCCESS(0),
    USERAPI_USER_NOT_EXIST(100104),
}
