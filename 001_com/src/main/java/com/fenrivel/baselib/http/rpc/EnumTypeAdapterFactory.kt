package com.fenrivel.baselib.http.rpc

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The RPC models' enums that carry a numeric value (`getValue()`) travel as that number; a number that no
 * constant has reads as null. Other enums keep Gson's own form.
 */
class EnumTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (!raw.isEnum) return null
        val getter = runCatching { raw.getMethod("getValue") }.getOrNull()
            ?.takeIf { it.returnType == Int::class.javaPrimitiveType } ?: return null
        val byValue = raw.enumConstants.associateBy { getter.invoke(it) as Int }
        return object : TypeAdapter<Any?>() {
            override fun write(out: JsonWriter, value: Any?) {
                if (value == null) out.nullValue() else out.value(getter.invoke(value) as Int)
            }

            override fun read(reader: JsonReader): Any? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return byValue[reader.nextInt()]
            }
        } as TypeAdapter<T>
    }
}
