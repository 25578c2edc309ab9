package com.fenrivel.baselib.report

/**
 * The report parameters of a page: its name and the values that it passes on to the pages it opens.
 */
class PageRecorder(val page: String = "") : java.io.Serializable {
    private val params = LinkedHashMap<String, Any?>()

    fun addParam(key: String, value: Any?): PageRecorder {
        params[key] = value
        return this
    }

    fun getParam(key: String): Any? = params[key]

    fun put(key: String, value: Any?): PageRecorder = addParam(key, value)

    fun get(key: String): Any? = getParam(key)

    fun getParams(): Map<String, Any?> = params
}
