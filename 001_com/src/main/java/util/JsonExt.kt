package util

/** The JSON text as the given type, or null when it does not parse. */
fun <T> String.externalFromJson(type: java.lang.reflect.Type): T? =
    runCatching { app.network.response.JsonUtils.fromJson<T>(this, type) }.getOrNull()
