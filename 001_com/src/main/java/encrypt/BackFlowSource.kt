package encrypt

import lib.crypto.chapter.content.encrypt.EncryptContext

/**
 * The crypto context of one back-flow or VIP request: the key that goes to the server, kept for the content that
 * comes back encrypted to it.
 */
open class BackFlowSource : EncryptContext() {
    private val key by lazy { RequestKey(provider().first) }

    fun provider(): android.util.Pair<String, String> = generateKeyPair()

    /** The key that a request names for the server to seal its answer with. */
    fun getRequestKey(): RequestKey = key

    class RequestKey(private val value: Any) {
        fun getValue(): Any = value
    }
}
