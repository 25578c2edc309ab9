package app.flashcore

import com.fenrivel.novel.lansara.model.RequestExtArgs
import java.util.Collections
import java.util.WeakHashMap

/** Keeps the flags of requests and the extension info of the responses that LansaRa preloaded. */
object LansaRaUtils {
    private val flags = Collections.synchronizedMap(WeakHashMap<Any, Boolean>())
    private val exts = Collections.synchronizedMap(WeakHashMap<Any, RequestExtArgs>())

    fun addFlag(request: Any) {
        flags[request] = true
    }

    fun hasFlag(request: Any): Boolean = flags[request] == true

    fun putResponseExt(response: Any, ext: RequestExtArgs) {
        exts[response] = ext
    }

    fun getResponseExt(response: Any): RequestExtArgs? = exts[response]

    fun getResponseExtStr(response: Any): String? = exts[response]?.toJson()
}
