// Stand-in for Fresco's image-decoder config: the extra image formats with their checker and decoder.
package pipeline

class PipelineConfig private constructor(val formats: Map<String, Pair<Any, Any>>) {
    class Builder {
        private val formats = LinkedHashMap<String, Pair<Any, Any>>()

        fun addFormat(format: String, checker: Any, decoder: Any) = apply { formats[format] = checker to decoder }

        fun build() = PipelineConfig(formats.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
